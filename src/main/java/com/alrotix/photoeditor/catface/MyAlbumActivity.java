/*
 * Shows the user's saved PNG images from the album folder in a two-column grid. onCreate sets up
 * the toolbar and ads, then getMyImages scans the folder on a worker thread and reports to a
 * main-thread Handler with GET_SUCCESS or GET_FAILURE. On success, initView builds the grid over
 * listMyImages. Tapping an item shows a full-screen ad and then opens PreviewActivity with that
 * file's path. listMyImages is written only by the worker and read only after the success message,
 * so the grid sees a complete list.
 */
package com.alrotix.photoeditor.catface;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import com.facebook.ads.AdSize;
import com.alrotix.mylibs.ConfigLibs;
import com.alrotix.photoeditor.catface.album.ImageModern;
import com.alrotix.photoeditor.catface.album.ImageUtil;
import com.alrotix.photoeditor.catface.album.MyAlbumAdapter;
import com.alrotix.photoeditor.catface.base.BaseAppCompat;
import com.alrotix.photoeditor.catface.photosquare.ItemClickSupport;
import com.alrotix.photoeditor.catface.ui.ToolbarView;
import com.alrotix.photoeditor.catface.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyAlbumActivity extends BaseAppCompat implements ToolbarView.OnClickBackListener {

    private final static String TAG = MyAlbumActivity.class.getSimpleName();
    private static final int GET_SUCCESS = 100;
    private static final int GET_FAILURE = 101;
    private List<Object> listMyImages;
    private RecyclerView recyclerViewImage;
    /**
     * Created during activity construction on the main thread, so it binds to the main looper and
     * its handleMessage can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_SUCCESS:
                    initView();
                    break;
                case GET_FAILURE:
                    // Failure hides the grid; it covers a missing folder, a folder with no PNG
                    // files and any exception during the scan.
                    recyclerViewImage.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ConfigLibs.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        ToolbarView mMainToolbar = findViewById(R.id.mMainToolbar);
        mMainToolbar.setOnClickBackMenuListener(this);
        mMainToolbar.setTitle(getString(R.string.album_activity));
        mMainToolbar.setNextTitle(getString(R.string.strSave));
        mMainToolbar.setTextBack(getString(R.string.icon_back_md));
        mMainToolbar.hideGiftNext();
        recyclerViewImage = findViewById(R.id.recycler_view);
        addFacebookBaner(R.id.admobBanner, AdSize.BANNER_HEIGHT_50);
        loadFacebookFull();
        // Called last so recyclerViewImage is already set when the handler's result arrives.
        getMyImages();
    }

    private void getMyImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File isDirectory = new File(FileUtil.getMyAlbum());
                    if (isDirectory.isDirectory()) {
                        // A fresh list is built on each scan rather than appended to.
                        listMyImages = new ArrayList<>();
                        String[] children = isDirectory.list();
                        for (int i = 0; i < children.length; i++) {
                            try {
                                File file = new File(isDirectory, children[i]);
                                ImageModern itemMyImage = new ImageModern();
                                // The id is the index in the raw directory listing, counting
                                // skipped entries, so ids can have gaps: a listing of a.png,
                                // b.txt, c.png yields ids 0 and 2.
                                itemMyImage.setId(i);
                                itemMyImage.setCreateTime(file.lastModified());
                                itemMyImage.setFilePath(file.getAbsolutePath());
                                itemMyImage.setFileName(file.getName());
                                // contains matches ".png" anywhere in the name, so a name like
                                // x.png.bak also passes.
                                if (file.getName().contains(".png")) {
                                    listMyImages.add(itemMyImage);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                        // Sorting happens on the worker thread before the result is posted, so the
                        // main thread receives the list already ordered.
                        ImageUtil.sort(listMyImages);
                        if (listMyImages.size() > 0) {
                            handler.sendEmptyMessage(GET_SUCCESS);
                        } else {
                            handler.sendEmptyMessage(GET_FAILURE);
                        }
                    } else {
                        handler.sendEmptyMessage(GET_FAILURE);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    handler.sendEmptyMessage(GET_FAILURE);
                }
            }
        }).start();
    }

    private void initView() {
        MyAlbumAdapter imageAdapter = new MyAlbumAdapter(this, listMyImages, true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerViewImage.setLayoutManager(layoutManager);
        int spanCount = 2; // 2 columns
        // 5dp is converted to pixels so the gaps scale with screen density.
        int spacing = dpToPx(5);
        boolean includeEdge = true;
        recyclerViewImage.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        recyclerViewImage.setItemAnimator(new DefaultItemAnimator());
        recyclerViewImage.setAdapter(imageAdapter);
        ItemClickSupport.addTo(recyclerViewImage).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, final int position, View v) {
                // The preview opens whether the ad closes or fails to load, so navigation never
                // depends on the ad.
                showFacebookFullWithListener(new AdLoadListener() {
                    @Override
                    public void onAdFailOrClose() {
                        openPreviewActivity(position);
                    }
                });
            }
        });
    }

    @Override
    public void onClickBack() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void openPreviewActivity(final int position) {
        // Logs the entry's toString, not just its path.
        Log.e(TAG, "path = " + listMyImages.get(position));
        Intent intent = new Intent(MyAlbumActivity.this, PreviewActivity.class);
        // The cast relies on every list entry being an ImageModern, which getMyImages guarantees.
        intent.putExtra(Config.SENT_PATH, ((ImageModern) listMyImages.get(position)).getFilePath());
        startActivity(intent);

    }

    /**
     * Sets per-item offsets so grid items get even gaps. With includeEdge, the outer edges also
     * get a full spacing; without it, only the gaps between items do.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Items fill rows left to right, so position modulo spanCount gives the column; with 2
            // spans, position 5 is column 1.
            int column = position % spanCount; // item column
            if (includeEdge) {
                // Multiplying before the integer divide keeps precision. With spanCount 2 and
                // spacing 10, column 0 gets left 10 and right 5, and column 1 gets left 5 and
                // right 10, so every gap and edge totals 10. With spacing 5, column 0's right is 2
                // and column 1's left is 3, still summing to 5.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                // Only the first row gets a top inset; every row gets a bottom inset, so rows are
                // separated by exactly one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Edge-less variant: with spanCount 2 and spacing 10, column 0 gets left 0 and
                // right 5, and column 1 gets left 5 and right 0. Rows after the first get a top
                // gap.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // Rounds to the nearest pixel: 5dp at density 1.5 is 7.5, which becomes 8.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The action bar home button behaves like the back key.
        if (i == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
