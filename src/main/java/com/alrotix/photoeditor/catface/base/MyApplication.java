package com.alrotix.photoeditor.catface.base;

import android.app.Application;

import com.alrotix.mylibs.json.AdsObject;

import java.util.ArrayList;

/**
 * Application object that keeps the house-ads list loaded by the splash screen.
 */
public class MyApplication extends Application {
    private ArrayList<AdsObject> adsList = new ArrayList<>();

    /** A null list is stored as an empty one. */
    public void setAdsList(ArrayList<AdsObject> adsList) {
        this.adsList = adsList == null ? new ArrayList<AdsObject>() : adsList;
    }

    public ArrayList<AdsObject> getAdsList() {
        return adsList;
    }
}
