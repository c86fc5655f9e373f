/*
 * Writes real PNG files with chosen modification times into the album folder, then opens the album
 * through MainActivity's Album button and waits for the grid to fill. png makes a file, grid opens
 * the album and waits for a tile count, tap and menu act on one tile, and assertShare checks a
 * share intent whether sent directly or in a chooser.
 */
package com.alrotix.photoeditor.catface;

import android.app.Activity;
import android.content.*;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.afollestad.materialdialogs.*;
import com.alrotix.mylibs.ConfigLibs;
import com.alrotix.mylibs.json.AdsObject;
import com.alrotix.photoeditor.catface.ads.ListAdsAdapter;
import com.alrotix.photoeditor.catface.base.MyApplication;
import com.alrotix.photoeditor.catface.util.FileUtil;

import org.junit.Test;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The album (from Main's Album button), the preview it opens, and ListAdsAdapter. */
public class MyAlbumActivityTest extends AppTest {
    /**
     * Any name gets PNG bytes, so note.txt below is a real image with a non-png name;
     * setLastModified supplies the time the album sorts by and shows.
     */
    private File png(String name, long time) throws Exception {
        File f = new File(FileUtil.getMyAlbum(), name);
        f.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, out);
        out.close();
        f.setLastModified(time);
        return f;
    }

    private MainActivity main() {
        return start(MainActivity.class, new Intent(getApplication(), MainActivity.class));
    }

    /**
     * A tile count below 1 waits for the grid to be GONE instead; otherwise it waits for exactly
     * that many attached tiles.
     */
    private RecyclerView grid(final int tiles) throws Exception {
        MainActivity main = main();
        click(main, R.id.btnAlbumMain);
        final RecyclerView g = (RecyclerView) follow(main, MyAlbumActivity.class).findViewById(R.id.recycler_view);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return tiles < 1 ? g.getVisibility() == View.GONE : g.getChildCount() == tiles;
            }
        });
        return g;
    }

    private PreviewActivity tap(RecyclerView g, int tile) {
        g.getChildAt(tile).performClick();
        return follow((Activity) g.getContext(), PreviewActivity.class);
    }

    private void assertShare(Activity a, Intent send, File f) {
        // A share with no target package arrives wrapped in ACTION_CHOOSER; the inner intent is
        // unwrapped and checked like a direct share.
        if (send.getPackage() == null) {
            assertEquals(Intent.ACTION_CHOOSER, send.getAction());
            send = send.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is matched only by its ending, the album folder name plus the file name.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(Config.PATH_FOLDER + "/" + f.getName()));
        assertEquals(a.getString(R.string.app_name) + "\n" + ConfigLibs.linkPlay + a.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPngsNewestFirstAndTapOpensPreview() throws Exception {
        grantStorage();
        // Times from t: b.png at t, a.png at t+1h, c.png at t+2h, note.txt at t+2.5h. Only the
        // three PNG names are expected, newest first as c, a, b, and tile i shows the date and
        // time of t+(2-i)h, so tile 0 shows t+2h.
        long t = 1600000000000L;
        png("b.png", t);
        png("note.txt", t + 9000000);
        png("c.png", t + 7200000);
        File a = png("a.png", t + 3600000);
        RecyclerView g = grid(3);
        for (int i = 0; i < 3; i++) {
            assertEquals("cab".substring(i, i + 1), text(g.getChildAt(i), R.id.title));
            assertEquals(String.format("%tF | %<tR", t + (2 - i) * 3600000L), text(g.getChildAt(i), R.id.count));
        }
        assertEquals(a.getPath(), tap(g, 1).getIntent().getStringExtra(Config.SENT_PATH));
    }

    @Test
    public void missingOrEmptyFolderHidesGrid() throws Exception {
        // First without storage, then with it but an empty album; both must leave the grid GONE.
        grid(0);
        grantStorage();
        grid(0);
    }

    private void menu(RecyclerView g, int tile, int item, DialogAction button) {
        g.getChildAt(tile).findViewById(R.id.overflow).performClick();
        ((ListView) shadowOf(getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, item, 0);
        if (button != null) ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(button).performClick();
        idle();
    }

    @Test
    public void overflowSharesOrDeletesAfterConfirm() throws Exception {
        grantStorage();
        File old = png("old.png", 0), nu = png("new.png", 100000);
        RecyclerView g = grid(2);
        Activity album = (Activity) g.getContext();
        menu(g, 1, 0, null);
        assertShare(album, shadowOf(album).getNextStartedActivity(), old);
        // new.png is newer, so it is tile 0. Negative keeps the file and both tiles; positive
        // deletes new.png, drops its tile, and broadcasts a media-scan intent for the deleted
        // file's URI.
        menu(g, 0, 1, DialogAction.NEGATIVE);
        assertTrue(nu.exists());
        assertEquals(2, g.getChildCount());
        menu(g, 0, 1, DialogAction.POSITIVE);
        assertFalse(nu.exists());
        assertEquals("old", text(g.getChildAt(0), R.id.title));
        Intent scan = shadowOf(getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(nu), scan.getData());
    }

    @Test
    public void previewSharesTheFileAndOffersRating() throws Exception {
        grantStorage();
        File f = png("cat.png", 0);
        PreviewActivity p = tap(grid(1), 0);
        assertEquals(p.getString(R.string.video_save_des) + Config.PATH_FOLDER + "/", text(p.getWindow().getDecorView(), R.id.tvPath));
        assertEquals(View.GONE, p.findViewById(R.id.includeMain).getVisibility());
        // For each of the two app packages, a tap with the app missing only toasts, the count
        // rising by one per round; once a package of that name is installed, the tap sends
        // straight to it.
        String[] apps = {Config.FACE, Config.INSTA};
        int[] buttons = {R.id.btnShareFace, R.id.btnShareInsta};
        for (int i = 0; i < 2; i++) {
            click(p, buttons[i]);
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals(p.getString(R.string.app_not_installed), ShadowToast.getTextOfLatestToast());
            PackageInfo app = new PackageInfo();
            app.packageName = apps[i];
            shadowOf(p.getPackageManager()).installPackage(app);
            click(p, buttons[i]);
            Intent send = shadowOf(p).getNextStartedActivity();
            assertEquals(apps[i], send.getPackage());
            assertShare(p, send, f);
        }
        click(p, R.id.btnShareMore);
        assertShare(p, shadowOf(p).getNextStartedActivity(), f);
        ((MyApplication) getApplication()).setAdsList(new ArrayList<>(Arrays.asList(
                new AdsObject("Me", p.getPackageName(), "", "", true), new AdsObject("Two", "com.example.two", "", "b.png", true))));
        // A restarted preview reads the new ads list: none of the three share taps starts
        // anything, and imgAds opens the store page of the ad whose package is not this app's own.
        p = start(PreviewActivity.class, new Intent(p, PreviewActivity.class));
        for (int id : new int[]{R.id.btnShareFace, R.id.btnShareInsta, R.id.btnShareMore}) click(p, id);
        assertNull(shadowOf(p).getNextStartedActivity());
        click(p, R.id.imgAds);
        assertEquals("market://details?id=com.example.two", shadowOf(p).getNextStartedActivity().getDataString());
        // The rate prompt does not show on every start, so the preview is restarted up to 40 times
        // until the latest dialog is an AlertDialog; if it never shows, the cast below fails.
        for (int i = 0; i < 40 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            p = start(PreviewActivity.class, p.getIntent());
        }
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=" + p.getPackageName(), shadowOf(p).getNextStartedActivity().getDataString());
    }

    @Test
    public void listAdsRowShowsTheAdAndOpensItsStorePage() {
        MainActivity main = main();
        ListAdsAdapter adapter = new ListAdsAdapter(main, new ArrayList<>(Arrays.asList(
                new AdsObject("One", "com.example.one", "", "", true), new AdsObject("Two", "com.example.two", "", "", false))));
        ListView list = new ListView(main);
        // Row 0's view is passed back as convertView for position 1, so the adapter must rebind a
        // reused row to the second ad.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals("Two", text(row, R.id.tvName));
        float stars = ((RatingBar) row.findViewById(R.id.ratingBar)).getRating();
        assertTrue(stars >= 3.5f && stars <= 5);
        // The whole row and its install button must each open the same store page.
        for (View v : new View[]{row, row.findViewById(R.id.btnInstall)}) {
            assertTrue(v.performClick());
            assertEquals("market://details?id=com.example.two", shadowOf(main).getNextStartedActivity().getDataString());
        }
    }
}
