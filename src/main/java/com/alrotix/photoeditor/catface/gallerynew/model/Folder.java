package com.alrotix.photoeditor.catface.gallerynew.model;

import java.util.ArrayList;

/**
 * A media store bucket and its photos, newest first.
 */
public class Folder {
    private String folderName;
    private ArrayList<Image> images = new ArrayList<>();

    public Folder(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public ArrayList<Image> getImages() {
        return images;
    }
}
