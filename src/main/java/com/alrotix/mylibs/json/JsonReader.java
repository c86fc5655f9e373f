package com.alrotix.mylibs.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns the ad server's JSON into AdsObject lists.
 */
public class JsonReader {

    /** Reads the array under "home"; each entry has name, packagename, icon, urlImage, isapp. */
    public static ArrayList<AdsObject> getHome(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("home");
        ArrayList<AdsObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            list.add(new AdsObject(o.getString("name"), o.getString("packagename"),
                    o.getString("icon"), o.getString("urlImage"), o.getBoolean("isapp")));
        }
        return list;
    }
}
