/*
 * Tests MainActivity started directly with an explicit intent rather than through the splash.
 * Whether grantStorage is called first decides if the album folder is made at launch and if Square
 * and Collage navigate or only ask for storage again; house ads for the exit dialog are put on
 * MyApplication before the activity starts.
 */
package com.alrotix.photoeditor.catface;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alrotix.mylibs.ConfigLibs;
import com.alrotix.mylibs.json.AdsObject;
import com.alrotix.photoeditor.catface.base.MyApplication;
import com.alrotix.photoeditor.catface.util.FileUtil;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    private MainActivity open() {
        return start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void launchAsksForStorageAndCreatesTheAlbumOnceGranted() {
        MainActivity main = open();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Robolectric does not deliver permission results itself, so the grant is recorded and
        // onRequestPermissionsResult called by hand; the folder must appear only after that.
        assertFalse(new File(FileUtil.getMyAlbum()).exists());
        grantStorage();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(FileUtil.getMyAlbum()).isDirectory());
    }

    @Test
    public void withoutStorageSquareAndCollageOnlyAskAgain() {
        MainActivity main = open();
        click(main, R.id.btnSquare);
        click(main, R.id.btnCollage);
        // Drains every started intent: Robolectric records a permission request as an
        // ACTION_REQUEST_PERMISSIONS activity start, so any real navigation would fail this loop.
        for (Intent intent; (intent = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, intent.getAction());
        }
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void buttonsOpenTheirScreensAndTheBannerIsShown() {
        grantStorage();
        MainActivity main = open();
        assertTrue(new File(FileUtil.getMyAlbum()).isDirectory());
        // Checks only that the banner container's first child is an AdView, not that an ad loaded.
        assertTrue(((ViewGroup) main.findViewById(R.id.admobBanner)).getChildAt(0) instanceof AdView);
        click(main, R.id.btnSquare);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PickImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(MainActivity.SQUARE, intent.getStringExtra(MainActivity.MODE));
        click(main, R.id.btnCollage);
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.COLLAGE, intent.getStringExtra(MainActivity.MODE));
        // With true as the default, this passes only if the extra is present and false.
        assertFalse(intent.getBooleanExtra(Config.IS_SCRAP_BOOK, true));
        click(main, R.id.btnAlbumMain);
        assertEquals(MyAlbumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.btnRate);
        // Rate and Best App are checked only by the data of the started intent, not its action or
        // target package.
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        click(main, R.id.btnBestApp);
        assertEquals("https://play.google.com/store/apps/developer?id=" + ConfigLibs.DEV_STORE,
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backShowsTheExitDialogWithTheHouseAds() {
        ArrayList<AdsObject> ads = new ArrayList<>();
        // Two ads give two rows; tapping row 1 must open the second ad's store page, which checks
        // that rows map to ads by position.
        ads.add(new AdsObject("One", "com.example.one", "", "", true));
        ads.add(new AdsObject("Two", "com.example.two", "", "", false));
        ((MyApplication) RuntimeEnvironment.getApplication()).setAdsList(ads);
        MainActivity main = open();
        main.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rvAds = (RecyclerView) dialog.findViewById(R.id.rvAds);
        // getChildCount counts attached rows only, so both rows must be laid out in the dialog.
        assertEquals(2, rvAds.getChildCount());
        assertTrue(rvAds.getChildAt(1).findViewById(R.id.llForm).performClick());
        assertEquals("market://details?id=com.example.two", shadowOf(main).getNextStartedActivity().getDataString());
        // Cancel dismisses without finishing; the next back press must reshow the same dialog
        // instance, and only OK finishes the activity.
        assertTrue(dialog.findViewById(R.id.btnCancel).performClick());
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.btnOk).performClick());
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
    }
}
