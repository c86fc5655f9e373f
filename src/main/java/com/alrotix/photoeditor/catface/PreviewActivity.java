/*
 * Shows a saved image whose path arrives in the SENT_PATH extra, together with share buttons and a
 * promotion banner. onCreate reads the path, loads it with Glide and wires the three share buttons
 * to onClick. It then calls init, which picks the first app entry in the application's ads list
 * that is not this package and shows its image; tapping that image opens the entry's package
 * details. Without such an entry the promotion area is hidden.
 */
package com.alrotix.photoeditor.catface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.AdSize;
import com.alrotix.mylibs.ConfigLibs;
import com.alrotix.mylibs.json.AdsObject;
import com.alrotix.photoeditor.catface.base.BaseAppCompat;
import com.alrotix.photoeditor.catface.base.MyApplication;
import com.alrotix.photoeditor.catface.ui.ToolbarView;

import java.util.ArrayList;
import java.util.Collections;

public class PreviewActivity extends BaseAppCompat implements View.OnClickListener, ToolbarView.OnClickBackListener {

    private String pathImage;

    private ImageView imgAds;

    private AdsObject adsListBanner;

    private LinearLayout adView;
    private LinearLayout nativeAdLayout;

    private LinearLayout nativeBannerAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before ConfigLibs.SCREENWIDTH is read below.
        ConfigLibs.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ToolbarView mMainToolbar = findViewById(R.id.mMainToolbar);
        mMainToolbar.setOnClickBackMenuListener(this);
        mMainToolbar.setTitle(getString(R.string.preview_activity));
        mMainToolbar.setNextTitle(getString(R.string.strSave));
        mMainToolbar.setTextBack(getString(R.string.icon_back_md));
        mMainToolbar.hideGiftNext();

        RelativeLayout rlPhotoView = findViewById(R.id.rlPhotoView);
        ImageView imagePreview = findViewById(R.id.imagePreview);
        // Integer division happens first, so a 1000px screen gives 333*2 = 666px, while 1080px
        // gives 720px.
        rlPhotoView.getLayoutParams().width = ConfigLibs.SCREENWIDTH/3 *2;
        TextView tvPath = findViewById(R.id.tvPath);
        Intent intent = getIntent();
        if (intent != null) {
          // If the extra is missing, pathImage stays null and every share button below does
          // nothing.
          pathImage = intent.getStringExtra(Config.SENT_PATH);
            Glide.with(this).load(pathImage)
                    .into(imagePreview);
            tvPath.setText(getString(R.string.video_save_des) + Config.PATH_FOLDER + "/");

        }
        findViewById(R.id.btnShareFace).setOnClickListener(this);
        findViewById(R.id.btnShareInsta).setOnClickListener(this);
        findViewById(R.id.btnShareMore).setOnClickListener(this);
        showDialogRateRadom(1);
        addFacebookBaner(R.id.native_banner_ad_container , AdSize.BANNER_HEIGHT_50);
        imgAds = findViewById(R.id.imgAds);
        init();
    }

    private void init() {
        ImageView imgAds = findViewById(R.id.imgAds);
        ArrayList<AdsObject> adsList = ((MyApplication)getApplicationContext()).getAdsList();
        // The loop stops at the first match, so list order decides which entry is promoted.
        if (adsList.size() > 0) {
            for (int i = 0; i < adsList.size(); i++) {
                AdsObject adsObject = adsList.get(i);
                // Entries for this app's own package are skipped, as are entries whose isapp is
                // false.
                if (!adsObject.getPackagename().equals(getPackageName())) {
                    if (adsObject.isapp()) {
                        this.adsListBanner = adsObject;
                        break;
                    }
                }
            }
        }

        View includeMain = findViewById(R.id.includeMain);
        if (adsListBanner != null) {
            // The image URL is ConfigLibs.urlImage followed by the entry's image path;
            // thumbnail(0.5f) shows a half-size version while the full image loads, and
            // DiskCacheStrategy.ALL caches the result on disk.
            Glide.with(this)
                    .load(ConfigLibs.urlImage + adsListBanner.getUrlImage())
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(this.imgAds);
            this.imgAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDetailApp(PreviewActivity.this.adsListBanner.getPackagename());
                }
            });
            Glide.with(this)
                    .load(ConfigLibs.urlImage + adsListBanner.getUrlImage())
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgAds);
            imgAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDetailApp(PreviewActivity.this.adsListBanner.getPackagename());
                }
            });
            // Reverses the list returned by getAdsList in place.
            Collections.reverse(adsList);
        } else {
            includeMain.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRate:
                showDetailApp(getPackageName());
                break;

            case R.id.btnShareFace:
                // Each share sends the image path, the app name and a store link made from
                // ConfigLibs.linkPlay plus this package name; FACE and INSTA select the target
                // app.
                if (pathImage!=null) shareImageToApp(pathImage, getString(R.string.app_name), ConfigLibs.linkPlay + getPackageName(),Config.FACE);
                break;
            case R.id.btnShareInsta:
                if (pathImage!=null) shareImageToApp(pathImage, getString(R.string.app_name), ConfigLibs.linkPlay + getPackageName(),Config.INSTA);
                break;
            case R.id.btnShareMore:
                // Uses the general share path rather than a single target app.
                if (pathImage!=null) shareImageAndText(pathImage, getString(R.string.app_name), ConfigLibs.linkPlay + getPackageName());
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClickBack() {
        onBackPressed();
    }
}
