/*
 * Base activity that screens extend for shared actions: opening store pages, sharing an image with
 * text, asking the media scanner to index files, permission requests, a randomly offered rate
 * dialog, and Facebook banner and interstitial ads. A granted storage request creates the album
 * folder. loadFacebookFull loads the interstitial and reloads it after each close.
 * showFacebookFullWithListener stores the listener that the dismiss callback later calls, so
 * loadFacebookFull must run first for an ad to be shown at all.
 */
package com.alrotix.photoeditor.catface.base;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.alrotix.mylibs.ConfigLibs;
import com.alrotix.photoeditor.catface.Config;
import com.alrotix.photoeditor.catface.R;
import com.alrotix.photoeditor.catface.util.FileUtil;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;

/**
 * Base of every screen: store pages, sharing, media scanning, permissions, the rate dialog and
 * the Facebook banner and interstitial.
 */
public class BaseAppCompat extends AppCompatActivity {
    /**
     * Request codes that tell the two permission requests apart in onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE = 1;
    private static final int REQUEST_CAMERA = 2;
    /**
     * Null until loadFacebookFull runs; showFacebookFullWithListener treats null as no ad.
     */
    private InterstitialAd interstitialAd;
    /**
     * Listener from the last showFacebookFullWithListener call, read by the dismiss callback.
     */
    private AdLoadListener mAdLoadListener;

    /**
     * Opens the store app on the package's page, or the web page built from linkPlay when no
     * store app is there.
     */
    public void showDetailApp(String packageName) {
        try {
            // The market scheme needs an installed store app; without one, startActivity throws
            // ActivityNotFoundException.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigLibs.linkPlay + packageName)));
        }
    }

    public void showMoreApps() {
    }

    private Intent getShareIntent(String path, String title, String link) {
        File file = new File(path);
        // From Android N on, file URIs in intents raise FileUriExposedException, so a content URI
        // from the provider with authority package + ".provider" is used; older versions take the
        // plain file URI.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".provider", file) : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + link);
        // Lets the receiving app read the content URI without holding a storage permission of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public void shareImageAndText(String path, String title, String link) {
        startActivity(Intent.createChooser(getShareIntent(path, title, link), getString(R.string.share_via)));
    }

    /**
     * Shares to one app's package, or tells the user that the app is not installed.
     */
    public void shareImageToApp(String path, String title, String link, String packageName) {
        try {
            // Used only as a check: it throws when the package is not installed, so the share
            // never targets a missing app.
            getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            showToastCenter(getString(R.string.app_not_installed));
            return;
        }
        startActivity(getShareIntent(path, title, link).setPackage(packageName));
    }

    /**
     * Has the media scanner pick up a written or deleted file.
     */
    public void updateMedia(String path) {
        // The scanner adds or refreshes this path in the media store, so gallery apps see the
        // change.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public boolean isStoragePermision() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestStoragePermission() {
        // Read and write are asked for together; the result handler looks only at the first
        // result, which is write.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }

    public void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied request, or a cancelled one with no results, does nothing; only a granted
        // storage request creates the folder.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createFolderLoadData();
        }
    }

    public void createFolderLoadData() {
        // mkdirs also creates missing parent folders and does nothing when the folder already
        // exists.
        new File(FileUtil.getMyAlbum()).mkdirs();
    }

    public void setStatusBarTranslucent(boolean makeTranslucent) {
        if (makeTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void showToastCenter(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static int dpToPx(Context context, int dp) {
        // Scales by screen density and rounds; on a 3x screen, 80 dp gives 240 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Offers the rate dialog when getRandomIndex(0, n) draws 0, so one time in n + 1.
     */
    public void showDialogRateRadom(int n) {
        // With n = 4 the draw covers 0..4, so the dialog shows one time in five; n = 0 shows it
        // every time.
        if (ConfigLibs.getRandomIndex(0, n) != 0) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.rate)
                .setMessage(R.string.rate_content)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses this app's own package, so OK opens its own store page.
                        showDetailApp(getPackageName());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void addFacebookBaner(int containerId, AdSize adSize) {
        AdView adView = new AdView(this, Config.FACEBOOK_BANNER, adSize);
        ((ViewGroup) findViewById(containerId)).addView(adView);
        adView.loadAd();
    }

    public void loadFacebookFull() {
        interstitialAd = new InterstitialAd(this, Config.FACEBOOK_FULL);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed() {
                // Calls the listener stored by the last show, then loads the next ad so a later
                // show has one ready.
                mAdLoadListener.onAdFailOrClose();
                interstitialAd.loadAd();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Shows the interstitial when one is loaded; the listener runs once it is closed, or at once
     * when there is none to show.
     */
    public void showFacebookFullWithListener(AdLoadListener listener) {
        mAdLoadListener = listener;
        // isAdLoaded is false while a load is still running, so a show right after
        // loadFacebookFull skips the ad.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            listener.onAdFailOrClose();
        }
    }

    /**
     * Lets a caller go on the same way whether an ad was shown and closed or skipped.
     */
    public interface AdLoadListener {
        void onAdFailOrClose();
    }
}
