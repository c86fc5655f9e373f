package com.alrotix.mylibs;

import android.content.Context;

import java.util.Random;

/**
 * Shared settings of the library: screen width, ad server addresses and random helpers.
 */
public class ConfigLibs {
    public static int SCREENWIDTH;
    public static String urlAds = System.getProperty("catface.urlAds", "http://127.0.0.1:8089/ads.json");
    /** Base address that ad banner paths are appended to. */
    public static String urlImage = System.getProperty("catface.urlImage", "http://127.0.0.1:8089/");
    public static final String linkPlay = "https://play.google.com/store/apps/details?id=";
    public static final String DEV_STORE = "YOUR_DEVELOPER_ID";
    private static final Random RANDOM = new Random();

    public static void init(Context context) {
        SCREENWIDTH = context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Returns a value from min to max, both included. */
    public static int getRandomIndex(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static float getRandomFloat(float min, float max) {
        return min + RANDOM.nextFloat() * (max - min);
    }
}
