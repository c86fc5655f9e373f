/*
 * Holds one saved image's data: an id, a background resource id, a creation time in milliseconds,
 * a file path and a file name. The value -1 and empty strings mark fields that were never set.
 * Setters return this, so calls can be chained.
 */
package com.alrotix.photoeditor.catface.album;

/**
 * Model Image
 */

public class ImageModern {
    private int id = -1;
    private int idBg = -1;
    private long createTime = -1;
    private String filePath = "";
    private String fileName = "";

    public ImageModern() {
    }

    /**
     * Creates an entry that carries only a background id. MyAlbumAdapter loads idBg directly when
     * it is not in album mode.
     */
    public ImageModern(int idBg) {
        this.idBg = idBg;
    }

    public int getId() {
        return id;
    }

    public ImageModern setId(int id) {
        this.id = id;
        return this;
    }

    public int getIdBg() {
        return idBg;
    }

    public ImageModern setIdBg(int idBg) {
        this.idBg = idBg;
        return this;
    }

    public long getCreateTime() {
        return createTime;
    }

    public ImageModern setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public String getFilePath() {
        return filePath;
    }

    public ImageModern setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public ImageModern setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }
}
