/*
 * Drives the real startup path in one Robolectric test: it waits for the splash screen to finish,
 * starts the MainActivity intent the splash issued, and renders that screen into a PNG. Storage is
 * granted only after the splash has finished, so the splash runs without it.
 */
package com.alrotix.photoeditor.catface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alrotix.photoeditor.catface.base.MyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start command (README): serves the house ads on 127.0.0.1:8089, launches the app from its
 * launcher activity, follows it to the home screen and saves a picture of it to target/home.png.
 */
public class AppStart extends AppTest {
    @Test
    public void start() throws Exception {
        startAdsServer(8089);
        Context context = RuntimeEnvironment.getApplication();
        final SplashActivity splash = start(SplashActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Polls while the main looper's clock moves on, so timed work posted by the splash can
        // run.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        grantStorage();
        MainActivity main = follow(splash, MainActivity.class);
        idle();
        View screen = main.getWindow().getDecorView();
        // The decor view must already have a size here; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/home.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Started " + main.getLocalClassName() + " with "
                + ((MyApplication) context).getAdsList().size() + " house ads; screen in target/home.png");
    }
}
