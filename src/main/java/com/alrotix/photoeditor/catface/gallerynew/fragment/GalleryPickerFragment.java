/*
 * Loads every photo from the media store when its view is created and shows it in a three-column
 * grid through ImagePickerAdapter. PickerConfig's folder mode decides whether the grid starts on
 * the folders built by loadImages or on all photos, with the folders then handed to the activity.
 * onFolderClick swaps in one folder's photos, and onImageClick keeps the collage selection of
 * adapter and activity in step. setFolderMode and setmPickImageActivity must be called before the
 * view is created, since loading reads the mode and, outside folder mode, the activity.
 */
package com.alrotix.photoeditor.catface.gallerynew.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrotix.photoeditor.catface.Config;
import com.alrotix.photoeditor.catface.PhotoSquareActivity;
import com.alrotix.photoeditor.catface.PickImageActivity;
import com.alrotix.photoeditor.catface.R;
import com.alrotix.photoeditor.catface.gallerynew.adapter.ImagePickerAdapter;
import com.alrotix.photoeditor.catface.gallerynew.model.Folder;
import com.alrotix.photoeditor.catface.gallerynew.model.Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Gallery page of PickImageActivity. In folder mode (collage) it shows the folders first and
 * picks up to Config.COLLAGE_IMAGE_LIMIT photos. Otherwise it shows all photos, gives the folders
 * to the drawer, and a tap opens PhotoSquareActivity.
 */
public class GalleryPickerFragment extends Fragment {
    /**
     * Read at load time and on every image tap, so changing the mode after the view exists changes
     * tap handling but not what was loaded.
     */
    public PickerConfig config = new PickerConfig();
    public ImagePickerAdapter imageAdapter = new ImagePickerAdapter(this);
    private PickImageActivity mPickImageActivity;
    /**
     * Starts as an empty list, so setFolderAdapter(null) before any load shows no folders rather
     * than failing.
     */
    private List<Folder> folders = new ArrayList<>();
    private String mode;

    /**
     * Folder mode is on unless setFolderMode(false) is called.
     */
    public static class PickerConfig {
        private boolean folderMode = true;

        public boolean isFolderMode() {
            return folderMode;
        }
    }

    public void setmPickImageActivity(PickImageActivity activity) {
        mPickImageActivity = activity;
    }

    /**
     * Kept for the caller. SNAPS and SQUARE behave the same here.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setFolderMode(boolean folderMode) {
        config.folderMode = folderMode;
    }

    public boolean isDisplayingFolderView() {
        return imageAdapter.isShowingFolders();
    }

    /**
     * Shows the folder grid. Null shows the folders already loaded.
     */
    public void setFolderAdapter(List<Folder> folders) {
        if (folders != null) this.folders = folders;
        imageAdapter.setFolders(this.folders);
    }

    public void setImageInFolder(Folder folder) {
        imageAdapter.setImages(folder.getImages());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rvGallery = (RecyclerView) inflater.inflate(R.layout.fragment_gallery_picker, container, false);
        rvGallery.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvGallery.setAdapter(imageAdapter);
        loadImages();
        return rvGallery;
    }

    /**
     * Reads the photos newest first and groups them by bucket name, in first-seen order.
     */
    private void loadImages() {
        ArrayList<Image> images = new ArrayList<>();
        ArrayList<Folder> folderList = new ArrayList<>();
        // Sorted by DATE_ADDED descending, so the full list and each folder's list come out newest
        // first. A null cursor skips the loop and leaves both lists empty, which still reaches the
        // branch below.
        Cursor cursor = getContext().getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[]{Media._ID, Media.DISPLAY_NAME, Media.DATA, Media.BUCKET_DISPLAY_NAME, Media.ORIENTATION},
                null, null, Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            // Keys each Folder by bucket name so a bucket is made once, while folderList keeps
            // first-seen order: buckets A, B, A give two folders, A first with two photos.
            HashMap<String, Folder> byName = new HashMap<>();
            while (cursor.moveToNext()) {
                Image image = new Image(cursor.getLong(cursor.getColumnIndex(Media._ID)),
                        cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME)),
                        cursor.getString(cursor.getColumnIndex(Media.DATA)),
                        cursor.getInt(cursor.getColumnIndex(Media.ORIENTATION)));
                // A null bucket name is a usable HashMap key, so all such photos share one Folder
                // named null.
                String bucket = cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
                Folder folder = byName.get(bucket);
                if (folder == null) {
                    folder = new Folder(bucket);
                    byName.put(bucket, folder);
                    folderList.add(folder);
                }
                folder.getImages().add(image);
                images.add(image);
            }
            cursor.close();
        }
        // Outside folder mode the activity reference is used without a null check and must already
        // be set.
        if (config.isFolderMode()) {
            setFolderAdapter(folderList);
        } else {
            imageAdapter.setImages(images);
            mPickImageActivity.setListFolder(folderList);
        }
    }

    public void onFolderClick(Folder folder) {
        setImageInFolder(folder);
        // The activity's mMainToolbar must exist by the time any folder is tapped.
        mPickImageActivity.mMainToolbar.setTitle(folder.getFolderName());
    }

    /**
     * Square mode opens the photo. Folder mode toggles its selection within the collage limit.
     */
    public void onImageClick(Image image) {
        // Checks in order: outside folder mode every tap opens the photo; in folder mode a
        // selected photo goes to removeImage, and a new one is refused with a toast once the
        // selection reaches the limit, so with a limit of 4 and 4 selected a fifth tap toasts
        // while tapping a selected one still frees a slot.
        if (!config.isFolderMode()) {
            Intent intent = new Intent(getContext(), PhotoSquareActivity.class);
            intent.putExtra(Config.SENT_PATH, image.getPath());
            startActivity(intent);
        } else if (imageAdapter.getSelectedImages().contains(image)) {
            mPickImageActivity.removeImage(image);
        } else if (imageAdapter.getSelectedImages().size() >= Config.COLLAGE_IMAGE_LIMIT) {
            mPickImageActivity.showToastCenter(getString(R.string.strMaxPhotoCount, Config.COLLAGE_IMAGE_LIMIT));
        } else {
            imageAdapter.addSelectedImage(image);
            mPickImageActivity.addImage(image);
            mPickImageActivity.updateTitle();
        }
    }
}
