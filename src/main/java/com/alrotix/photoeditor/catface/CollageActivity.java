/*
 * Builds the collage bitmap that PhotoSquareActivity then shows and saves, changing only the title
 * and createBitmap. Photo ids and rotations arrive as two intent arrays matched by index. Each
 * photo is read from MediaStore, rotated, and cropped into a cell of a near-square grid on a white
 * SIZE square.
 */
package com.alrotix.photoeditor.catface;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * Square screen for several gallery photos, laid out as a grid collage in selection order.
 */
public class CollageActivity extends PhotoSquareActivity {

    /**
     * Pixels left between cells and along the border.
     */
    private static final int GAP = 8;

    @Override
    protected int titleId() {
        return R.string.collage;
    }

    /**
     * Each photo is rotated by its orientation and centre-cropped into its cell. A photo that
     * cannot be opened leaves its cell blank; null when none can.
     */
    @Override
    protected Bitmap createBitmap() {
        long[] ids = getIntent().getLongArrayExtra(Config.GALLERY_PHOTO_ID_LIST);
        int[] orientations = getIntent().getIntArrayExtra(Config.GALLERY_PHOTO_ORIENTATION_LIST);
        // Columns are the rounded-up square root and rows are just enough to hold every photo: 5
        // photos give 3 columns and 2 rows, and 4 give 2 by 2.
        int cols = (int) Math.ceil(Math.sqrt(ids.length));
        int rows = (ids.length + cols - 1) / cols;
        // Each cell gets what is left of SIZE after cols + 1 gaps; 3 columns give (1080 - 32) / 3
        // ≈ 349.3 px.
        float cellW = (SIZE - GAP * (cols + 1)) / (float) cols;
        float cellH = (SIZE - GAP * (rows + 1)) / (float) rows;
        Bitmap collage = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(collage);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        boolean drawn = false;
        for (int i = 0; i < ids.length; i++) {
            Bitmap photo;
            try {
                // Opened by MediaStore id through the content resolver, not by file path.
                InputStream in = getContentResolver().openInputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ids[i]));
                photo = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                photo = null;
            }
            if (photo == null) continue;
            if (orientations[i] != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(orientations[i]);
                photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
            }
            // The larger scale makes the photo cover the whole cell. srcW and srcH are the source
            // area that fills the cell at that scale, and x, y centre it, so the overflow is
            // cropped equally on both sides.
            float scale = Math.max(cellW / photo.getWidth(), cellH / photo.getHeight());
            int srcW = (int) (cellW / scale), srcH = (int) (cellH / scale);
            int x = (photo.getWidth() - srcW) / 2, y = (photo.getHeight() - srcH) / 2;
            // i % cols is the column and i / cols is the row, so photos fill rows left to right in
            // selection order.
            float left = GAP + (i % cols) * (cellW + GAP), top = GAP + (i / cols) * (cellH + GAP);
            canvas.drawBitmap(photo, new Rect(x, y, x + srcW, y + srcH), new RectF(left, top, left + cellW, top + cellH), paint);
            drawn = true;
        }
        // drawn is set once any photo is placed; null makes PhotoSquareActivity toast and finish.
        return drawn ? collage : null;
    }
}
