/*
 * Immutable record of one house ad, built once with all five values and read back through plain
 * getters. Nothing here checks the values, so empty or null strings pass through exactly as the
 * caller gave them. Whether the entry is an app is carried only as the isapp flag.
 */
package com.alrotix.mylibs.json;

/**
 * One house ad. urlImage is a banner path relative to ConfigLibs.urlImage.
 */
public class AdsObject {
    private final String name;
    private final String packagename;
    private final String icon;
    private final String urlImage;
    private final boolean isapp;

    public AdsObject(String name, String packagename, String icon, String urlImage, boolean isapp) {
        this.name = name;
        this.packagename = packagename;
        this.icon = icon;
        this.urlImage = urlImage;
        this.isapp = isapp;
    }

    public String getName() {
        return name;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public boolean isapp() {
        return isapp;
    }
}
