/*
 * Builds one bitmap in onCreate and shows it. The toolbar's next button writes it as a PNG into
 * the album, asks the media scanner to index it and opens PreviewActivity with the new path.
 * Subclasses change only titleId and createBitmap, so every variant shares the toolbar, banner and
 * save flow. When createBitmap returns null, the screen shows a toast and finishes before any
 * layout is set.
 */
package com.alrotix.photoeditor.catface;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.widget.ImageView;

import com.facebook.ads.AdSize;
import com.alrotix.photoeditor.catface.base.BaseAppCompat;
import com.alrotix.photoeditor.catface.ui.ToolbarView;
import com.alrotix.photoeditor.catface.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the photo from the Config.SENT_PATH extra centred on a white square, and saves it as a
 * PNG in the album.
 */
public class PhotoSquareActivity extends BaseAppCompat implements ToolbarView.OnClickBackListener, ToolbarView.OnClickNextListener {

    /**
     * Largest side of the built image in pixels; CollageActivity also uses it as its canvas size.
     */
    static final int SIZE = 1080;
    /**
     * Built once in onCreate and compressed again on each save.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bitmap = createBitmap();
        if (bitmap == null) {
            showToastCenter(getString(R.string.strCannotOpen));
            finish();
            // Returning here keeps the rest of onCreate from touching views that were never
            // inflated.
            return;
        }
        setContentView(R.layout.activity_photo_square);
        ToolbarView mMainToolbar = findViewById(R.id.mMainToolbar);
        mMainToolbar.setOnClickBackMenuListener(this).setOnNextListener(this);
        mMainToolbar.setTitle(getString(titleId()));
        mMainToolbar.setTextBack(getString(R.string.icon_back_md));
        mMainToolbar.hideGift();
        mMainToolbar.setNextTitle(getString(R.string.strSave));
        ((ImageView) findViewById(R.id.imgSquare)).setImageBitmap(bitmap);
        addFacebookBaner(R.id.admobBanner, AdSize.BANNER_HEIGHT_50);
    }

    protected int titleId() {
        return R.string.square;
    }

    /**
     * The whole photo, scaled down to fit at most SIZE, centred on a white square. Null when the
     * photo cannot be decoded.
     */
    protected Bitmap createBitmap() {
        Bitmap photo = BitmapFactory.decodeFile(getIntent().getStringExtra(Config.SENT_PATH));
        if (photo == null) return null;
        int max = Math.max(photo.getWidth(), photo.getHeight());
        // Only shrinks, so smaller photos keep their size: 4000x3000 gives side 1080, w 1080 and h
        // 810, drawn from top 135.
        int side = Math.min(max, SIZE);
        float w = photo.getWidth() * side / (float) max, h = photo.getHeight() * side / (float) max;
        Bitmap square = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(square);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(photo, null, new RectF((side - w) / 2, (side - h) / 2, (side + w) / 2, (side + h) / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
        return square;
    }

    @Override
    public void onClickNext() {
        // The current time in milliseconds after the folder name gives each save its own file
        // name.
        File file = new File(FileUtil.getMyAlbum(), Config.FOLDER_NAME + System.currentTimeMillis() + ".png");
        // Makes sure the album folder exists before the write.
        createFolderLoadData();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            return;
        }
        // Reached only after a successful write, so the scanner and the preview get a finished
        // file.
        updateMedia(file.getPath());
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra(Config.SENT_PATH, file.getPath());
        startActivity(intent);
    }

    @Override
    public void onClickBack() {
        onBackPressed();
    }
}
