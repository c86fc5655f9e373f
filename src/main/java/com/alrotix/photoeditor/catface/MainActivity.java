/*
 * Home screen of the editor. onCreate sets up library config, styles the toolbar title, checks
 * storage permission and then wires the buttons in initView. The square and collage buttons open
 * PickImageActivity with a MODE extra, but only once storage permission is held; otherwise they
 * ask for it again. initView also builds the exit dialog that onBackPressed shows, so back
 * handling depends on initView having run during onCreate.
 */
package com.alrotix.photoeditor.catface;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.alrotix.mylibs.ConfigLibs;
import com.alrotix.mylibs.json.AdsObject;
import com.alrotix.photoeditor.catface.base.BaseAppCompat;
import com.alrotix.photoeditor.catface.dialog.ConfirmDialogAds;
import com.alrotix.photoeditor.catface.dialog.IConfirm;
import com.alrotix.photoeditor.catface.ui.ToolbarView;

public class MainActivity extends BaseAppCompat implements ToolbarView.OnClickGiftListener {
    private ImageView imgAds;
    public static String SQUARE = "SQUARE";
    public static String COLLAGE = "COLLAGE";
    public static String SNAPS = "SNAP";
    public static String MODE = "isSingle";
    private ConfirmDialogAds mConfirmDialogAds;
    private AdsObject adsListBanner = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so library setup happens ahead of any base-class setup.
        ConfigLibs.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ToolbarView mMainToolbar = findViewById(R.id.mMainToolbar);
        imgAds = findViewById(R.id.imgAds);
        mMainToolbar.setTitle(getString(R.string.app_name));
        mMainToolbar.setOnClickGiftListener(this).hideBack();
        TextView title = mMainToolbar.getTitle();
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        // Vertical gradient from y=0 to one line height; with REPEAT, a title taller than one line
        // restarts the colour band on each line instead of clamping to the end colour.
        Shader textShader = new LinearGradient(0, 0, 0, title.getLineHeight(),
                Color.parseColor("#6851a7"), Color.parseColor("#e3305e"),
                Shader.TileMode.REPEAT);
        title.getPaint().setShader(textShader);
        // Permission is checked before the buttons are wired; when it is already held, the app
        // folder is prepared right away.
        checkStoragePermission();
        initView();
    }

    private void initView() {
        findViewById(R.id.btnSquare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission the tap does not navigate and just re-runs the
                // permission flow.
                if (isStoragePermision()) {
                    Intent intent = new Intent(MainActivity.this, PickImageActivity.class);
                    intent.putExtra(MODE, SQUARE);
                    startActivity(intent);
                } else {
                    checkStoragePermission();
                }
            }
        });
        findViewById(R.id.btnRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailApp(getPackageName());
            }
        });

        findViewById(R.id.btnCollage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isStoragePermision()) {
                    Intent intent = new Intent(MainActivity.this, PickImageActivity.class);
                    intent.putExtra(MODE, COLLAGE);
                    // Marks this collage as a plain collage rather than a scrapbook for
                    // PickImageActivity.
                    intent.putExtra(Config.IS_SCRAP_BOOK, false);
                    startActivity(intent);
                } else {
                    checkStoragePermission();
                }

            }
        });
        // The album button is not gated on storage permission, unlike the square and collage
        // buttons.
        findViewById(R.id.btnAlbumMain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MyAlbumActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.btnBestApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreApps();
            }
        });
        /*Facebook Banner*/
        addFacebookBaner(R.id.admobBanner, AdSize.BANNER_HEIGHT_50);
        /*Exit dialog*/
        mConfirmDialogAds = new ConfirmDialogAds(this);
        // Puts the shared confirm dialog in exit mode; onBackPressed attaches the callbacks each
        // time it is shown.
        mConfirmDialogAds.isExit(true);
    }

    public void checkStoragePermission() {
        // Runtime permissions exist from API 23; older versions grant storage at install time, so
        // they go straight to folder creation.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission();
            } else {
                createFolderLoadData();
            }
        } else {
            createFolderLoadData();
        }
    }

    @Override
    public void onBackPressed() {
        // Both callbacks finish the activity, so any outcome of the dialog closes the screen; the
        // back key alone only opens the dialog, since super.onBackPressed is never called.
        IConfirm exitConfirm = new IConfirm() {
            @Override
            public void onDone() {
                finish();
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        mConfirmDialogAds.setmIConfirm(exitConfirm);
        mConfirmDialogAds.show();
    }

    @Override
    public void onClickGift() {

    }

    @Override
    public void showMoreApps() {
        try {
            // Opens the developer's store page using ConfigLibs.DEV_STORE; any exception, such as
            // no app able to handle the view intent, is swallowed and the tap does nothing.
            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + ConfigLibs.DEV_STORE));
            startActivity(browse);
        } catch (Exception e) {

        }
    }
}
