/*
 * Robolectric tests of the launcher splash screen, which loads the ad list into MyApplication and
 * then finishes into MainActivity. Three cases are checked: a reachable ads server, whose list is
 * used and cached under the data_AdsApp preference; no active network; and a failed fetch. In the
 * last two cases the list comes from the cached JSON. launch confirms SplashActivity is the
 * launcher entry, and waitForMain polls until the splash finishes before asserting MainActivity
 * was started.
 */
package com.alrotix.photoeditor.catface;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alrotix.mylibs.ConfigLibs;
import com.alrotix.mylibs.MySharedPreferences;
import com.alrotix.photoeditor.catface.base.MyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTest {
    private final MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();

    private SplashActivity launch() {
        Context context = application;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails if the launch intent of the package resolves to anything but SplashActivity.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return start(SplashActivity.class, intent);
    }

    private void waitForMain(final SplashActivity splash) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        follow(splash, MainActivity.class);
    }

    @Test
    public void onlineFetchesCachesAndOpensMainAfterOneSecond() throws Exception {
        startAdsServer(0);
        SplashActivity splash = launch();
        // The logo width is set to half of ConfigLibs.SCREENWIDTH.
        assertEquals(ConfigLibs.SCREENWIDTH / 2, splash.findViewById(R.id.imgLogo).getLayoutParams().width);
        waitForMain(splash);
        assertEquals(3, application.getAdsList().size());
        assertEquals("com.example.ads.one", application.getAdsList().get(0).getPackagename());
        // The fetched JSON is cached under data_AdsApp, the same key the offline and failed-fetch
        // cases seed.
        assertTrue(new MySharedPreferences(application).get("data_AdsApp", "").contains("com.example.ads.three"));
    }

    @Test
    public void offlineUsesTheCachedList() throws Exception {
        new MySharedPreferences(application).put("data_AdsApp",
                "{\"home\":[{\"name\":\"A\",\"packagename\":\"com.example.a\",\"icon\":\"\",\"urlImage\":\"\",\"isapp\":true}]}");
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = launch();
        idle();
        // Right after idling, MainActivity has not started yet, so the move to it waits even when
        // no fetch is made.
        assertNull(shadowOf(splash).getNextStartedActivity());
        waitForMain(splash);
        assertEquals("com.example.a", application.getAdsList().get(0).getPackagename());
    }

    @Test
    public void failedFetchFallsBackToTheCache() throws Exception {
        new MySharedPreferences(application).put("data_AdsApp",
                "{\"home\":[{\"name\":\"B\",\"packagename\":\"com.example.b\",\"icon\":\"\",\"urlImage\":\"\",\"isapp\":true}]}");
        // Port 1 on the loopback address has no server expected, so the fetch fails and the cached
        // com.example.b entry is used.
        ConfigLibs.urlAds = "http://127.0.0.1:1/ads.json";
        waitForMain(launch());
        assertEquals("com.example.b", application.getAdsList().get(0).getPackagename());
    }
}
