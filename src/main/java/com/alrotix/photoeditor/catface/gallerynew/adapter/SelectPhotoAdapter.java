/*
 * Shows the chosen photos as thumbnails. Data comes in only through updateItems, and the delete
 * icon only reports the photo to activity.removeImage. The strip therefore changes only when the
 * activity calls updateItems again.
 */
package com.alrotix.photoeditor.catface.gallerynew.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alrotix.photoeditor.catface.PickImageActivity;
import com.alrotix.photoeditor.catface.R;
import com.alrotix.photoeditor.catface.gallerynew.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of the picked photos. The delete icon of a thumbnail hands the photo back to
 * PickImageActivity.removeImage.
 */
public class SelectPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private PickImageActivity activity;
    /**
     * Drawable id set on each delete icon when its cell is created.
     */
    private int deleteIconRes;
    private List<Image> items = new ArrayList<>();

    public SelectPhotoAdapter(PickImageActivity activity, int deleteIconRes) {
        this.activity = activity;
        this.deleteIconRes = deleteIconRes;
    }

    /**
     * Shows a copy of the list, so later changes to it appear only after the next call.
     */
    public void updateItems(List<Image> images) {
        items = new ArrayList<>(images);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_photo, parent, false);
        ((ImageView) view.findViewById(R.id.imgDelete)).setImageResource(deleteIconRes);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The listener is replaced on every bind, so a reused cell deletes the photo it now shows.
        final Image image = items.get(position);
        // Glide is tied to the activity, so loads stop with its lifecycle.
        Glide.with(activity).load(image.getPath()).centerCrop().into((ImageView) holder.itemView.findViewById(R.id.imgThumb));
        holder.itemView.findViewById(R.id.imgDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.removeImage(image);
            }
        });
    }
}
