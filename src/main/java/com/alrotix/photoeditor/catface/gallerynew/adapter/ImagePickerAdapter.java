/*
 * Backs the gallery grid in two modes that share the item_gallery cell: folders while setFolders
 * has given a list, and photos once setImages clears it. Clicks go to GalleryPickerFragment's
 * onFolderClick or onImageClick, which add or remove picks through the selection methods. The
 * selection is kept apart from the shown images and checked with contains, which uses
 * Image.equals, so a pick stays marked when its folder is opened again.
 */
package com.alrotix.photoeditor.catface.gallerynew.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrotix.photoeditor.catface.R;
import com.alrotix.photoeditor.catface.gallerynew.fragment.GalleryPickerFragment;
import com.alrotix.photoeditor.catface.gallerynew.model.Folder;
import com.alrotix.photoeditor.catface.gallerynew.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the gallery page. It shows folder cells while a folder list is set, otherwise photo
 * cells. The selection lives here, so marks stay right across folders.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private GalleryPickerFragment fragment;
    private List<Folder> folders;
    /**
     * Starts empty, so the item count is 0 before any data arrives.
     */
    private List<Image> images = new ArrayList<>();
    /**
     * Kept in the order photos were picked.
     */
    private List<Image> selectedImages = new ArrayList<>();

    public ImagePickerAdapter(GalleryPickerFragment fragment) {
        this.fragment = fragment;
    }

    public void setFolders(List<Folder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    public void setImages(List<Image> images) {
        // Clearing folders is what switches the grid into photo mode.
        folders = null;
        this.images = images;
        notifyDataSetChanged();
    }

    public boolean isShowingFolders() {
        return folders != null;
    }

    public List<Image> getSelectedImages() {
        return selectedImages;
    }

    public void addSelectedImage(Image image) {
        selectedImages.add(image);
        // Redraws everything because any visible cell's tick may change.
        notifyDataSetChanged();
    }

    public void removeSelectedImage(Image image) {
        // remove drops only the first equal element.
        selectedImages.remove(image);
        notifyDataSetChanged();
    }

    /**
     * Empties the selection and redraws, so every tick disappears.
     */
    public void removeAllSelectedSingleClick() {
        selectedImages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count follows the mode: folders while a folder list is set, photos otherwise.
        return folders != null ? folders.size() : images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Anonymous subclass because RecyclerView.ViewHolder is abstract; the child views are
        // looked up again on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (folders != null) {
            final Folder folder = folders.get(position);
            bindFolder(holder.itemView, folder);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.onFolderClick(folder);
                }
            });
        } else {
            final Image image = images.get(position);
            // Photo cells get no caption; the tick comes from the selection.
            bindCell(holder.itemView, image.getPath(), null, selectedImages.contains(image));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.onImageClick(image);
                }
            });
        }
    }

    /**
     * Fills an item_gallery cell with a folder's first photo and "name (count)".
     */
    static void bindFolder(View cell, Folder folder) {
        // Uses image 0 as the cover, so the folder needs at least one image; a folder "Camera"
        // with 12 images reads "Camera (12)".
        bindCell(cell, folder.getImages().get(0).getPath(), folder.getFolderName() + " (" + folder.getImages().size() + ")", false);
    }

    private static void bindCell(View cell, String path, String text, boolean selected) {
        // centerCrop fills the thumbnail and cuts off the overflow.
        Glide.with(cell.getContext()).load(path).centerCrop().into((ImageView) cell.findViewById(R.id.imgThumb));
        TextView tvName = cell.findViewById(R.id.tvName);
        tvName.setText(text);
        // Hidden when text is null, so a reused folder cell loses its caption when it shows a
        // photo.
        tvName.setVisibility(text == null ? View.GONE : View.VISIBLE);
        // Set on every bind because cells are reused, so a recycled cell never keeps an old tick.
        cell.findViewById(R.id.imgSelected).setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
