/*
 * Stores and reads string values by key in the app-private "my_libs" preferences file; every
 * instance opens that same file, so a value put through one is read back by all.
 */
package com.alrotix.mylibs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in one private preferences file.
 */
public class MySharedPreferences {
    private final SharedPreferences preferences;

    public MySharedPreferences(Context context) {
        preferences = context.getSharedPreferences("my_libs", Context.MODE_PRIVATE);
    }

    public String get(String key, String def) {
        return preferences.getString(key, def);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, so put returns at once and a following get
        // already sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
