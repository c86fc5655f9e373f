/*
 * Robolectric tests of the photo picker reached from MainActivity. In square mode, a tapped photo
 * or a camera capture opens PhotoSquareActivity. In collage mode, up to nine photos are gathered
 * in a strip and sent to CollageActivity as parallel id and orientation arrays. openPicker seeds
 * the media store and opens the picker, and item, tapCell, marked and gridSize then read and drive
 * its RecyclerViews. Expected orders follow from the seeded dates, since the grids list photos
 * newest first.
 */
package com.alrotix.photoeditor.catface;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrotix.photoeditor.catface.util.FileUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PickImageActivityTest extends AppTest {
    /**
     * Puts photos 1..count in the media store, newest last: the first in Pictures, the others in
     * DCIM, with orientation id % 4 * 90.
     */
    private PickImageActivity openPicker(int button, int count) {
        for (int id = 1; id <= count; id++) {
            ContentValues values = new ContentValues();
            values.put(Media.DISPLAY_NAME, "p" + id + ".jpg");
            // Only photo 1 sits in Pictures, so there are two folders: Pictures with p1, and DCIM
            // with every other photo.
            values.put(Media.RELATIVE_PATH, id == 1 ? "Pictures/" : "DCIM/");
            // Orientation cycles 90, 180, 270, 0 for ids 1, 2, 3, 4 and then repeats.
            values.put(Media.ORIENTATION, id % 4 * 90);
            ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
            Uri uri = resolver.insert(Media.EXTERNAL_CONTENT_URI, values);
            // DATE_ADDED is written by a separate update after the insert and set to id, so a
            // higher id is a newer photo.
            values.clear();
            values.put(Media.DATE_ADDED, id);
            resolver.update(uri, values, null, null);
        }
        // Storage is granted before MainActivity starts, and the looper is idled after the picker
        // opens so its grid is filled when callers read it.
        grantStorage();
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(main, button);
        PickImageActivity pick = follow(main, PickImageActivity.class);
        idle();
        return pick;
    }

    /**
     * Scrolls the list to the item and returns its view.
     */
    private static View item(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        list.scrollToPosition(position);
        // Advancing the main looper lets the scroll lay out the target row; without that,
        // findViewHolderForAdapterPosition can return null for an off-screen position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapCell(Activity activity, int position) {
        // performClick returns true only when a click listener is attached, so this also fails if
        // the cell takes no clicks.
        assertTrue(item(activity, R.id.rvGallery, position).performClick());
        idle();
    }

    private static boolean marked(Activity activity, int position) {
        return item(activity, R.id.rvGallery, position).findViewById(R.id.imgSelected).getVisibility() == View.VISIBLE;
    }

    private static int gridSize(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rvGallery)).getAdapter().getItemCount();
    }

    @Test
    public void squareModeShowsAllPhotosAndFoldersAndOpensTheTappedOne() throws Exception {
        PickImageActivity pick = openPicker(R.id.btnSquare, 3);
        // Square mode shows every photo at once: 3 seeded, 3 cells.
        assertEquals(3, gridSize(pick));
        final DrawerLayout drawer = (DrawerLayout) pick.findViewById(R.id.drawer_layout);
        // In square mode tvNext opens the folder drawer at the END edge. computeScroll advances
        // the drawer's settle animation on each poll, so the polled state can reach fully open.
        click(pick, R.id.tvNext);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                drawer.computeScroll();
                return drawer.isDrawerOpen(Gravity.END);
            }
        });
        ListView folders = (ListView) pick.findViewById(R.id.lvFolder);
        assertEquals(2, folders.getAdapter().getCount());
        // Folder 0 holds two photos, so it is DCIM with p3 then p2; newest first, cell 1 is p2.
        folders.performItemClick(null, 0, 0);
        assertEquals(2, gridSize(pick));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                drawer.computeScroll();
                return !drawer.isDrawerVisible(Gravity.END);
            }
        });
        tapCell(pick, 1);
        Intent intent = shadowOf(pick).getNextStartedActivity();
        assertEquals(PhotoSquareActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra(Config.SENT_PATH).contains("/DCIM/p2-"));
    }

    @Test
    public void cameraAsksForItsPermissionThenCapturesIntoTheAlbum() {
        // No photos are seeded, since the camera path does not depend on the grid.
        PickImageActivity pick = openPicker(R.id.btnSquare, 0);
        click(pick, R.id.btnPickCamera);
        // The first click only requests CAMERA. The following getNextStartedActivity drains
        // whatever that click started, so the later capture intent is read on its own.
        assertEquals(Manifest.permission.CAMERA, shadowOf(pick).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(pick).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(pick, R.id.btnPickCamera);
        Intent capture = shadowOf(pick).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture output is a content URI under the app's own authority.
        assertEquals("com.alrotix.photoeditor.catface.provider",
                ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        // A cancelled capture starts nothing. Only RESULT_OK opens PhotoSquareActivity, even with
        // null data, with a path in the album starting with FOLDER_NAME.
        shadowOf(pick).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(pick).getNextStartedActivity());
        shadowOf(pick).receiveResult(capture, Activity.RESULT_OK, null);
        Intent intent = shadowOf(pick).getNextStartedActivity();
        assertEquals(PhotoSquareActivity.class.getName(), intent.getComponent().getClassName());
        String path = intent.getStringExtra(Config.SENT_PATH);
        assertTrue(path, path.startsWith(FileUtil.getMyAlbum() + "/" + Config.FOLDER_NAME));
    }

    @Test
    public void collageModePicksUpToNinePhotosAndOpensTheCollage() {
        PickImageActivity pick = openPicker(R.id.btnCollage, 11);
        // Collage mode hides the camera and gallery buttons.
        assertEquals(View.GONE, pick.findViewById(R.id.reCameraGallery).getVisibility());
        click(pick, R.id.tvNext);
        // Next with no selection shows the minimum-count toast. The grid first lists the 2
        // folders, and tapping cell 0 opens DCIM with p11 down to p2.
        assertEquals(pick.getString(R.string.strMinPhotoCount), ShadowToast.getTextOfLatestToast());
        assertEquals(2, gridSize(pick));
        tapCell(pick, 0);
        assertEquals("DCIM", ((TextView) pick.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(10, gridSize(pick));
        for (int i = 0; i < 10; i++) {
            tapCell(pick, i);
        }
        // Ten taps select p11..p3. The tenth, on p2, shows the maximum toast with 9 and leaves
        // cell 9 unmarked.
        assertEquals(pick.getString(R.string.strMaxPhotoCount, 9), ShadowToast.getTextOfLatestToast());
        assertFalse(marked(pick, 9));
        RecyclerView strip = (RecyclerView) pick.findViewById(R.id.rc_selected_photos);
        assertEquals(9, strip.getAdapter().getItemCount());
        // Deleting strip item 0 drops p11, and tapping cell 1 again toggles p10 off. That leaves
        // p9..p3, seven photos, so cell 0 loses its mark while cell 2, p9, keeps it.
        assertTrue(item(pick, R.id.rc_selected_photos, 0).findViewById(R.id.imgDelete).performClick());
        tapCell(pick, 1);
        assertEquals(7, strip.getAdapter().getItemCount());
        assertFalse(marked(pick, 0));
        assertTrue(marked(pick, 2));
        assertEquals("Selected 7 image(s)", ((TextView) pick.findViewById(R.id.tv_selected_title)).getText().toString());
        click(pick, R.id.tvNext);
        Intent intent = shadowOf(pick).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new long[]{9, 8, 7, 6, 5, 4, 3}, intent.getLongArrayExtra(Config.GALLERY_PHOTO_ID_LIST));
        // Orientations are id % 4 * 90 for ids 9..3, in the same order as the ids: 9 gives 90, 8
        // gives 0, 7 gives 270.
        assertArrayEquals(new int[]{90, 0, 270, 180, 90, 0, 270}, intent.getIntArrayExtra(Config.GALLERY_PHOTO_ORIENTATION_LIST));
        // Clear empties the strip and every mark and shows the empty view without leaving the
        // picker.
        click(pick, R.id.btn_clear);
        assertEquals(0, strip.getAdapter().getItemCount());
        assertFalse(marked(pick, 2));
        assertEquals(View.VISIBLE, pick.findViewById(R.id.selected_photos_empty).getVisibility());
        assertEquals("Selected 0 image(s)", ((TextView) pick.findViewById(R.id.tv_selected_title)).getText().toString());
        // The first back returns from DCIM to the 2-folder list; only the second finishes the
        // activity.
        pick.onBackPressed();
        assertEquals(2, gridSize(pick));
        assertFalse(pick.isFinishing());
        pick.onBackPressed();
        assertTrue(pick.isFinishing());
    }
}
