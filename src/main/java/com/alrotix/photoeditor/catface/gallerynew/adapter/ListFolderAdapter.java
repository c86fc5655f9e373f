/*
 * Supplies drawer rows for a folder list. It inflates item_gallery only when no row is recycled
 * and fills the row through ImagePickerAdapter.bindFolder, so drawer rows and grid folders look
 * alike.
 */
package com.alrotix.photoeditor.catface.gallerynew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.alrotix.photoeditor.catface.R;
import com.alrotix.photoeditor.catface.gallerynew.model.Folder;

import java.util.ArrayList;

/**
 * Folder rows of the drawer, in list order: first photo, name and photo count.
 */
public class ListFolderAdapter extends ArrayAdapter<Folder> {

    public ListFolderAdapter(Context context, ArrayList<Folder> folders) {
        // The layout id 0 is never used, since getView inflates its own layout.
        super(context, 0, folders);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gallery, parent, false);
        }
        ImagePickerAdapter.bindFolder(convertView, getItem(position));
        return convertView;
    }
}
