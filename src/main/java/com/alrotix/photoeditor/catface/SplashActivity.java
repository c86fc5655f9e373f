/*
 * Shows a splash screen with a logo and an animated progress view, loads a list of ad entries into
 * the application object, and then opens MainActivity after a one-second delay. When a network
 * connection is available, RequestAdsTask downloads JSON from ConfigLibs.urlAds in the background,
 * caches the raw text in MySharedPreferences under keyData, and parses it. When there is no
 * connection, or the download yields no usable list, addAdsLocal parses the last cached JSON
 * instead. Both the network path and the cached path end in startMainActivity, which replaces the
 * splash with MainActivity.
 */
package com.alrotix.photoeditor.catface;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrotix.mylibs.ConfigLibs;
import com.alrotix.mylibs.MySharedPreferences;
import com.alrotix.mylibs.json.AdsObject;
import com.alrotix.mylibs.json.GetJSONObject;
import com.alrotix.mylibs.json.JsonReader;
import com.alrotix.mylibs.progressview.GeometricProgressView;
import com.alrotix.mylibs.util.CheckNetworkConnection;
import com.alrotix.mylibs.util.Logger;
import com.alrotix.photoeditor.catface.base.BaseAppCompat;
import com.alrotix.photoeditor.catface.base.MyApplication;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseAppCompat {
    private static final String TAG = SplashActivity.class.getSimpleName();

    private MySharedPreferences mySharedPreferences;
    private MyApplication application;
    /**
     * Starts empty and is replaced by the parsed list from the network or from the cache.
     * doInBackground returns this field, so a failed download returns the initial empty list.
     */
    private ArrayList<AdsObject> adsList = new ArrayList<>();
    /**
     * Preference key for the cached ads JSON. doInBackground writes under it and addAdsLocal reads
     * the same key.
     */
    private String keyData = "data_AdsApp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ConfigLibs.init(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        application = (MyApplication) getApplicationContext();

        Logger.IS_SHOW_LOG = false;

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setStatusBarTranslucent(true);

        GeometricProgressView progressBar = findViewById(R.id.progressView1);

        progressBar.setColor(ContextCompat.getColor(this, R.color.colorAccent));
        progressBar.setNumberOfAngles(20);

        ImageView imgLogo = findViewById(R.id.imgLogo);
        ViewGroup.LayoutParams layoutParamsImgLogo = imgLogo.getLayoutParams();
        // Only the width is changed, to half the screen width: a 1080-pixel-wide screen gives a
        // 540-pixel logo.
        layoutParamsImgLogo.width = ConfigLibs.SCREENWIDTH / 2;

        // Index 1 gives a triangle progress shape and any other value gives a kite, so the spinner
        // shape varies between launches.
        int index = ConfigLibs.getRandomIndex(1, 2);
        if (index == 1) {
            progressBar.setType(GeometricProgressView.TYPE.TRIANGLE);
        } else {
            progressBar.setType(GeometricProgressView.TYPE.KITE);
        }

        mySharedPreferences = new MySharedPreferences(SplashActivity.this);
        // Without a connection the cache is used at once and no download is attempted.
        if (CheckNetworkConnection.isConnectionAvailable(SplashActivity.this)) {
            new RequestAdsTask(SplashActivity.this).execute(ConfigLibs.urlAds);
        } else {
            addAdsLocal();
        }
    }

    private void addAdsLocal() {
        // The empty default means nothing was cached yet. In that case the application's ads list
        // is left untouched and the app still moves on.
        String json = mySharedPreferences.get(keyData, "");
        if (json.length() != 0) {
            // jsonObjectToObjectAds returns null for malformed JSON, so null can reach setAdsList
            // here.
            adsList = jsonObjectToObjectAds(json);
            application.setAdsList(adsList);
        }
        startMainActivity();
    }

    private void startMainActivity() {
        // Going through runOnUiThread lets this be called from any thread. The Handler is then
        // created on the main thread, so the start of MainActivity also runs there, 1000 ms later.
        // finish() removes the splash from the back stack.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 1000);
            }
        });
    }

    /**
     * The WeakReference lets the activity be collected if it goes away while the download is still
     * running.
     */
    private class RequestAdsTask extends AsyncTask<String, Void, ArrayList<AdsObject>> {
        Throwable error;

        private final WeakReference<Activity> activityWeakRef;

        private RequestAdsTask(Activity context) {
            this.activityWeakRef = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<AdsObject> doInBackground(String... url) {
            try {
                JSONObject jsonObject = getJsonObject(url[0]);
                if (jsonObject != null) {
                    // The raw JSON is cached before it is parsed, so a later offline start can
                    // reuse it even if getHome throws here.
                    mySharedPreferences.put(keyData, jsonObject.toString());
                    adsList = JsonReader.getHome(jsonObject);
                } else {
                    Logger.e(TAG, "doInBackground :jsonObject = null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return adsList;
        }

        /**
         * Any download exception is logged and turned into null, which doInBackground treats as no
         * data.
         */
        private JSONObject getJsonObject(String url) {
            JSONObject json = null;
            try {
                json = GetJSONObject.getJSONObject(url);
            } catch (Exception e) {
                Logger.e(TAG, "" + e.getMessage());
            }

            return json;
        }

        @Override
        protected void onPostExecute(ArrayList<AdsObject> result) {
            super.onPostExecute(result);
            // If the splash is already finishing, nothing more happens, so no further fallback or
            // MainActivity start is triggered.
            if (activityWeakRef.get().isFinishing())
                return;

            // A stored error of any kind, IOException or otherwise, falls back to the cached ads.
            if (null != error && error instanceof IOException) {
                Logger.e(TAG, "Lỗi Timeout");
                addAdsLocal();
            } else if (null != error) {
                Logger.e(TAG, "Lỗi Null erroe");
                addAdsLocal();
            } else {
                // A non-empty result goes straight to the application. A null or empty result
                // falls back to the cache, for example when the download failed and doInBackground
                // returned the initial empty list.
                adsList = result;
                if (result != null) {
                    if (adsList.size() != 0) {
                        application.setAdsList(adsList);
                        startMainActivity();
                    } else {
                        Logger.e(TAG, "Lỗi không có ads");
                        addAdsLocal();
                    }
                } else {
                    Logger.e(TAG, "Lỗi result = null");
                    addAdsLocal();
                }
            }
        }
    }

    /**
     * Parses cached JSON with the same JsonReader.getHome used for network data. A JSONException
     * is logged and gives null instead of a list.
     */
    private ArrayList<AdsObject> jsonObjectToObjectAds(String json) {
        ArrayList<AdsObject> list = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            list = JsonReader.getHome(jsonObject);
        } catch (JSONException e) {
            Logger.e(TAG, "JSONException jsonObjectToObjectAds");
        }
        return list;
    }
}
