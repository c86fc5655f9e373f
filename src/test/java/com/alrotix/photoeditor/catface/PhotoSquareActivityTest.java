/*
 * Robolectric tests that run the square and collage editors through Save and then decode the PNG
 * handed to the preview screen. They check the image's shape, pixel colours, file name, folder and
 * media-scanner broadcast, and also the toast-and-close path for a photo that cannot be opened.
 * The helpers chain together: png builds input images, square or a collage launch starts an
 * editor, and save presses tvNext and reads the path from the PreviewActivity that starts.
 */
package com.alrotix.photoeditor.catface;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import com.alrotix.photoeditor.catface.gallerynew.model.Image;
import com.alrotix.photoeditor.catface.util.FileUtil;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import java.io.*;
import java.util.Arrays;
import static android.graphics.Color.*;
import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PhotoSquareActivityTest extends AppTest {
    final android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();

    /**
     * Builds a PNG whose first half of pixels, in row order, is top and the rest bottom. For 20x20
     * that puts top in rows 0-9 and bottom in rows 10-19, and an odd w*h gives the middle pixel to
     * bottom (9 pixels: indices 4..8).
     */
    static byte[] png(int w, int h, int top, int bottom) {
        int[] px = new int[w * h];
        Arrays.fill(px, top);
        Arrays.fill(px, w * h / 2, w * h, bottom);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** presses Save; the path the preview opens */
    static String save(Activity screen) {
        click(screen, R.id.tvNext);
        return follow(screen, PreviewActivity.class).getIntent().getStringExtra(Config.SENT_PATH);
    }

    PhotoSquareActivity square(String path) {
        return start(PhotoSquareActivity.class, new Intent(app, PhotoSquareActivity.class).putExtra(Config.SENT_PATH, path));
    }

    @Test
    public void squareFitsThePhotoOnWhite() throws Exception {
        File photo = File.createTempFile("pic", ".png");
        java.nio.file.Files.write(photo.toPath(), png(40, 20, RED, RED));
        // A 40x20 all-red photo is wider than tall, so the square output keeps red at its centre
        // and white padding near its top edge.
        File saved = new File(save(square(photo.getPath())));
        assertEquals(FileUtil.getMyAlbum(), saved.getParent());
        // The name must be FOLDER_NAME, then exactly 13 digits, then .png.
        assertTrue(saved.getName().matches(Config.FOLDER_NAME + "\\d{13}\\.png"));
        Bitmap b = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(b.getWidth(), b.getHeight());
        assertEquals(RED, b.getPixel(20, 20));
        assertEquals(WHITE, b.getPixel(20, 3));
        // filterEquals ignores extras, so this proves only that the first broadcast asked the
        // media scanner to scan the saved file's URI.
        assertTrue(shadowOf(app).getBroadcastIntents().get(0)
                .filterEquals(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saved))));
    }

    @Test
    public void collageGridsPhotosInOrder() {
        PickImageActivity pick = start(PickImageActivity.class, new Intent(app, PickImageActivity.class).putExtra(MainActivity.MODE, MainActivity.COLLAGE));
        int[] top = {RED, GREEN, YELLOW}, bottom = {RED, GREEN, BLUE};
        for (int i = 0; i < 3; i++) {
            shadowOf(app.getContentResolver()).registerInputStream(ContentUris.withAppendedId(
                    EXTERNAL_CONTENT_URI, i), new ByteArrayInputStream(png(20, 20, top[i], bottom[i])));
            // Image id i matches the content URI just registered under that id; only photo 2 gets
            // orientation 90.
            pick.addImage(new Image(i, "", "", i == 2 ? 90 : 0));
        }
        click(pick, R.id.tvNext);
        Bitmap b = BitmapFactory.decodeFile(save(follow(pick, CollageActivity.class)));
        assertEquals(b.getWidth(), b.getHeight());
        // top-left quarter of each 2x2 cell; photo 2 turned 90° clockwise has blue on the left
        int[] want = {RED, GREEN, BLUE, WHITE};
        // Probes step 536 per cell: i=0 at (140,140), i=1 at (676,140), i=2 at (140,676), i=3 at
        // (676,676). The fourth cell has no photo, so it stays white.
        for (int i = 0; i < 4; i++) assertEquals(want[i], b.getPixel(140 + i % 2 * 536, 140 + i / 2 * 536));
    }

    @Test
    public void missingPhotoToastsAndCloses() {
        assertTrue(square("/no/such.png").isFinishing());
        assertEquals(app.getString(R.string.strCannotOpen), ShadowToast.getTextOfLatestToast());
    }
}
