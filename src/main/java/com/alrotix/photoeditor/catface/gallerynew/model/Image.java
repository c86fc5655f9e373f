package com.alrotix.photoeditor.catface.gallerynew.model;

/**
 * A photo from the media store. The id is -1 for a photo that is not in the store.
 */
public class Image {
    private long id;
    private String name;
    private String path;
    private int orientation;

    public Image(long id, String name, String path, int orientation) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.orientation = orientation;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns the orientation in degrees.
     */
    public int getOrientation() {
        return orientation;
    }
}
