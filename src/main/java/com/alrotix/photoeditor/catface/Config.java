/*
 * Shared constants for the app: intent extra keys, the collage image limit, ad placement IDs,
 * storage folder and file names, Android package names and an asset folder prefix.
 */
package com.alrotix.photoeditor.catface;

public class Config {
    public static final String GALLERY_PHOTO_ID_LIST = "photo_id_list";
    public static final String GALLERY_PHOTO_ORIENTATION_LIST = "photo_orientation_list";
    public static final String IS_SCRAP_BOOK = "is_scrap_book";
    /**
     * Upper bound on how many images a collage can take.
     */
    public static final int COLLAGE_IMAGE_LIMIT = 9;
    /**********************KeyAds*****************************/
    public static String FACEBOOK_BANNER = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    public static String FACEBOOK_FULL = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
    public static String FACEBOOK_NATIVE = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";
    /**
     * Folder values start with a slash so callers can append them directly to a base directory
     * path.
     */
    public static String PATH_FOLDER = "/AlroTix/CatFace";
    public static String PATH_EFFECT = "/.Effects";
    public static String FOLDER_NAME = "CatFace";
    public static String PATH_IMAGE = "/.Image";
    public static String NAME_FILE_TMP = "IMG.png";
    public static String FACE = "com.facebook.katana";
    public static String INSTA = "com.instagram.android";
    public static String YOUTU = "com.google.android.youtube";
    public static String ICON = "ecoticon/";
    /**
     * Intent extra key for an image file path; MyAlbumActivity puts the tapped album file under it
     * when opening PreviewActivity.
     */
    public static String SENT_PATH = "path_new";
}
