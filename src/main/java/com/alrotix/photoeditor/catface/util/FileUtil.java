package com.alrotix.photoeditor.catface.util;

import android.os.Environment;

import com.alrotix.photoeditor.catface.Config;

import java.io.File;

/**
 * Paths of the album folder, where saved photos and camera captures go.
 */
public class FileUtil {
    public static String getMyAlbum() {
        return Environment.getExternalStorageDirectory() + Config.PATH_FOLDER;
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
