/*
 * Lets the user pick gallery images or take a camera photo, then hands the result to an editing
 * screen. The mode extra picks one of two layouts. In snaps or square mode, the toolbar's next
 * button toggles a folder drawer and a camera button is shown. In other modes the drawer is locked
 * and a strip of selected images is collected; next sends them, as id and orientation arrays, to
 * the collage screen. removeImage and removeAllImage also clear the matching selection in the
 * fragment's image adapter, and updateTitle counts from that adapter, so the two selections must
 * change together.
 */
package com.alrotix.photoeditor.catface;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.alrotix.photoeditor.catface.base.BaseAppCompat;
import com.alrotix.photoeditor.catface.gallerynew.adapter.ListFolderAdapter;
import com.alrotix.photoeditor.catface.gallerynew.adapter.SelectPhotoAdapter;
import com.alrotix.photoeditor.catface.gallerynew.adapter.SpacesItemDecoration;
import com.alrotix.photoeditor.catface.gallerynew.adapter.ViewPagerAdapter;
import com.alrotix.photoeditor.catface.gallerynew.enums.SourceType;
import com.alrotix.photoeditor.catface.gallerynew.fragment.GalleryPickerFragment;
import com.alrotix.photoeditor.catface.gallerynew.model.Folder;
import com.alrotix.photoeditor.catface.gallerynew.model.Image;
import com.alrotix.photoeditor.catface.ui.ToolbarView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class PickImageActivity extends BaseAppCompat implements ToolbarView.OnClickNextListener, ToolbarView.OnClickBackListener, DrawerLayout.DrawerListener {

    String tabGallery = "";
    /**
     * getListFragment only checks for Gallery, so the Photo and Video entries add no page and the
     * ViewPager gets one fragment.
     */
    private HashSet<SourceType> mSourceTypeSet = new HashSet<>();

    private GalleryPickerFragment mGalleryPickerFragment;
    private ListView lvFolder;
    public DrawerLayout drawer;

    ViewPager mMainViewPager;

    public ToolbarView mMainToolbar;
    TextView tv_selected_title;
    Button btnClear;

    TextView mSelectedImageEmptyMessage;
    RecyclerView selectedPhotos;
    /**
     * Insertion order here is the order in which ids and orientations are sent to the collage
     * screen; the strip adapter is refreshed from this same list.
     */
    public ArrayList<Image> mSelectedImages = new ArrayList<>();
    private SelectPhotoAdapter adapter_selectedPhoto;
    public String mode;
    boolean isSingle = false;
    /**
     * Written by pickCamera and read back in onActivityResult, so it must hold the capture target
     * between those two calls.
     */
    private String filePath = "";
    public boolean isScrapBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_image);

        tabGallery = getResources().getString(R.string.tab_gallery);

        mSourceTypeSet.add(SourceType.Gallery);
        mSourceTypeSet.add(SourceType.Photo);
        mSourceTypeSet.add(SourceType.Video);
        Intent intent = getIntent();
        if (intent != null) {
            mode = intent.getStringExtra(MainActivity.MODE);
            // When the extra is absent, initViews never runs and every view field stays null.
            if (mode != null) {
                // Snaps and square are the single-pick layouts; every other mode uses the
                // multi-select strip.
                if ((mode.equals(MainActivity.SNAPS) || mode.equals(MainActivity.SQUARE)))
                    initViews(true);
                else initViews(false);
            }
            // Read after initViews, so it is not yet set while views are built; it is only
            // consumed when next starts the collage screen.
            isScrapBook = intent.getBooleanExtra(Config.IS_SCRAP_BOOK, false);
        }
    }

    private void initViews(boolean isSingleF) {
        FloatingActionButton pickCamera = findViewById(R.id.btnPickCamera);
        this.isSingle = isSingleF;

        mMainToolbar = findViewById(R.id.mMainToolbar);
        mMainToolbar.setOnClickBackMenuListener(this)
                .setOnNextListener(this);
        mMainToolbar.setTitle(getString(R.string.pick_images_activity));
        mMainToolbar.setTextBack(getString(R.string.icon_back_md));
        mMainToolbar.hideGift();

        lvFolder = findViewById(R.id.lvFolder);
        drawer = findViewById(R.id.drawer_layout);
        drawer.addDrawerListener(this);
        // Single mode shows images without folder mode, hides the action button container and
        // gives next a folder icon, because next opens the folder drawer here. Multi mode hides
        // the camera and gallery container and locks the drawer closed, leaving only the strip and
        // next.
        if (isSingleF) {
            mGalleryPickerFragment = new GalleryPickerFragment();
            mGalleryPickerFragment.setFolderMode(false);
            mGalleryPickerFragment.setMode(mode);
            findViewById(R.id.action_btn_contianer).setVisibility(View.GONE);
            mMainToolbar.setNextIcon(R.drawable.ic_folder_multiple);
        } else {
            findViewById(R.id.reCameraGallery).setVisibility(View.GONE);
            mGalleryPickerFragment = new GalleryPickerFragment();
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        // Gives the fragment a reference back to this activity.
        mGalleryPickerFragment.setmPickImageActivity(this);
        mSelectedImageEmptyMessage = findViewById(R.id.selected_photos_empty);
        tv_selected_title = findViewById(R.id.tv_selected_title);
        // Starts the title at "Selected 0 image(s)" before anything is picked.
        setTextFontAndColor(0);
        selectedPhotos = findViewById(R.id.rc_selected_photos);
        mMainViewPager = findViewById(R.id.mMainViewPager);
        btnClear = findViewById(R.id.btn_clear);

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAllImage();
            }
        });

        // Must come after the fragment is created above, because getListFragment adds that
        // fragment instance to the pager.
        mMainViewPager.setAdapter(new ViewPagerAdapter(this.getSupportFragmentManager(), getListFragment()));
        mMainViewPager.setCurrentItem(0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedPhotos.setLayoutManager(layoutManager);
        // Adds a 5dp gap, converted to pixels, between thumbnails in the horizontal strip.
        selectedPhotos.addItemDecoration(new SpacesItemDecoration(dpToPx(this, 5), 0));
        selectedPhotos.setHasFixedSize(true);
        adapter_selectedPhoto = new SelectPhotoAdapter(this, R.mipmap.icon_delete);
        adapter_selectedPhoto.updateItems(mSelectedImages);
        selectedPhotos.setAdapter(adapter_selectedPhoto);
        pickCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCamera();
            }
        });
        addFacebookBaner(R.id.admobBanner, AdSize.BANNER_HEIGHT_50);
    }

    /**
     * Without the camera permission on Android M or later, this call only requests it and does not
     * launch the camera.
     */
    public void pickCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            // The name is made unique per capture by appending the current time in milliseconds
            // before the .png extension.
            filePath = Environment.getExternalStorageDirectory() + Config.PATH_FOLDER + "/" + Config.FOLDER_NAME + System.currentTimeMillis() + ".png";
            File folder = new File(filePath);
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(this, "com.alrotix.photoeditor.catface.provider", folder);
            } else {
                fileUri = Uri.fromFile(folder);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            // Request code 100 is the value onActivityResult matches to recognise this capture.
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture or any other request code only falls through to the superclass.
        if (resultCode == RESULT_OK && requestCode == 100) {
            updateMedia(filePath);
            Intent intent = new Intent(PickImageActivity.this, PhotoSquareActivity.class);
            intent.putExtra(Config.SENT_PATH, filePath);
            startActivity(intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The click handler indexes mListFolder by the row position, so the list given to the adapter
     * must be the same list, in the same order.
     */
    public void setListFolder(final ArrayList<Folder> mListFolder) {

        lvFolder.setAdapter(new ListFolderAdapter(this, mListFolder));
        lvFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mGalleryPickerFragment.setImageInFolder(mListFolder.get(position));
                closeDrawerFolder();
            }
        });
    }


    /**
     * Checks both edges but closes only the END drawer, the side onClickNext opens.
     */
    public void closeDrawerFolder() {
        if (drawer.isDrawerOpen(Gravity.START) || drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        }
    }

    //Tab listener that moves the ViewPager and updates the toolbar for the selected tab
    private TabLayout.ViewPagerOnTabSelectedListener getViewPagerOnTabSelectedListener() {
        return new TabLayout.ViewPagerOnTabSelectedListener(mMainViewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                displayTitleByTab(tab);
                // Position 0 shows the toolbar's gift icon; every other position hides it.
                initNextButtonByTab(tab.getPosition());
            }
        };
    }

    private ArrayList<Fragment> getListFragment() {
        ArrayList<Fragment> lstFragments = new ArrayList<>();
        if (mSourceTypeSet.contains(SourceType.Gallery)) {
            lstFragments.add(mGalleryPickerFragment);
        }
        return lstFragments;
    }

    private void displayTitleByTab(TabLayout.Tab tab) {
        if (tab.getText() != null) {
            String title = tab.getText().toString();
            mMainToolbar.setTitle(title);
        }
    }

    /**
     * The list is changed on the caller's thread, while the view updates are posted to the UI
     * thread. After an add the size is at least 1, so the empty message is always hidden and the
     * strip scrolls to the last thumbnail.
     */
    public void addImage(final Image image) {
        mSelectedImages.add(image);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSelectedImages.size() >= 1) {
                    mSelectedImageEmptyMessage.setVisibility(View.GONE);
                }
                adapter_selectedPhoto.updateItems(mSelectedImages);
                selectedPhotos.smoothScrollToPosition(adapter_selectedPhoto.getItemCount() - 1);
            }
        });
    }

    /**
     * Removes the first element equal to image. Images with id -1 are not cleared from the
     * fragment adapter's selection; the title is then recounted from that adapter.
     */
    public void removeImage(Image image) {
        mSelectedImages.remove(image);
        adapter_selectedPhoto.updateItems(mSelectedImages);
        if (mSelectedImages.size() == 0) {
            mSelectedImageEmptyMessage.setVisibility(View.VISIBLE);
        }
        if (image.getId() != -1)
            mGalleryPickerFragment.imageAdapter.removeSelectedImage(image);
        updateTitle();
    }

    /**
     * Unlike the Image overload, this leaves the fragment adapter's selection and the title count
     * as they are.
     */
    public void removeImage(int position) {
        mSelectedImages.remove(position);
        adapter_selectedPhoto.updateItems(mSelectedImages);
        if (mSelectedImages.size() == 0) {
            mSelectedImageEmptyMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears both selections and resets the title to zero, so the strip and the grid stay in step.
     */
    private void removeAllImage() {
        mSelectedImages.clear();
        adapter_selectedPhoto.updateItems(mSelectedImages);
        mGalleryPickerFragment.imageAdapter.removeAllSelectedSingleClick();
        mSelectedImageEmptyMessage.setVisibility(View.VISIBLE);
        updateTitle();
    }

    private void initNextButtonByTab(int pos) {
        switch (pos) {
            case 0:
                mMainToolbar.showGift();
                break;
            case 1:
                mMainToolbar.hideGift();
                break;
            case 2:
                mMainToolbar.hideGift();
                break;
            default:
                mMainToolbar.hideGift();
                break;
        }
    }

    /**
     * The count shown comes from the fragment adapter's selected images, not from mSelectedImages.
     */
    public void updateTitle() {
        if (mGalleryPickerFragment.imageAdapter.getSelectedImages().isEmpty()) {
            setTextFontAndColor(0);
        } else
            setTextFontAndColor(mGalleryPickerFragment.imageAdapter.getSelectedImages().size());
    }

    private void setTextFontAndColor(int no) {
        // Masking with 0xFFFFFF drops the alpha byte so %06X gives six hex digits, e.g. 0xFF3F51B5
        // becomes "#3F51B5" for the HTML font tag.
        String color = String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(this, R.color.textColorMain));
        String color1 = String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(this, R.color.colorAccent));

        String text = "<font color='" + color + "'>Selected " + "</font>" +
                "<b><font color='" + color1 + "'>" + no + "</font></b>" +
                "<font color='" + color + "'> image(s)</font>";

        // The flagged Html.fromHtml overload exists only from Android N; older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_selected_title.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tv_selected_title.setText(Html.fromHtml(text));
        }
    }

    /**
     * photoIds and orientations are parallel arrays: index i of each describes the same selected
     * image.
     */
    private void startCollageActivity(long[] photoIds, int[] orientations, boolean isScrapBook) {
        Intent intent = new Intent(PickImageActivity.this, CollageActivity.class);
        intent.putExtra(Config.GALLERY_PHOTO_ID_LIST, photoIds);
        intent.putExtra(Config.GALLERY_PHOTO_ORIENTATION_LIST, orientations);
        intent.putExtra(Config.IS_SCRAP_BOOK, isScrapBook);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back unwinds in order: an open drawer, then a pager page other than the first, then an
        // opened folder back to the folder list, and only then the activity itself.
        if (drawer.isDrawerOpen(Gravity.START) || drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
            return;
        }
        if (mMainViewPager.getCurrentItem() != 0) {
            mMainViewPager.setCurrentItem(0);
            return;
        }
        // In folder mode, while a folder's images are displayed, back returns to the folder list
        // and restores the default title.
        if (mGalleryPickerFragment.config.isFolderMode() && !mGalleryPickerFragment.isDisplayingFolderView()) {
            mGalleryPickerFragment.setFolderAdapter(null);
            mMainToolbar.setTitle(getString(R.string.pick_images_activity));
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onClickBack() {
        onBackPressed();
    }

    @Override
    public void onClickNext() {
        if (isSingle) {
            if (drawer.isDrawerOpen(Gravity.START) || drawer.isDrawerOpen(Gravity.END)) {
                drawer.closeDrawer(Gravity.END);
            } else drawer.openDrawer(Gravity.END);
        } else {
            // Builds two arrays of equal length from the selection; with three selected images
            // both hold three entries, in selection order.
            int size = mSelectedImages.size();
            if (size > 0) {
                long[] photoIds = new long[size];
                for (int i = 0; i < size; i++) {
                    photoIds[i] = mSelectedImages.get(i).getId();
                }
                int[] photoOrientations = new int[size];
                for (int i = 0; i < size; i++) {
                    // The values from getOrientation are sent as the orientation list.
                    photoOrientations[i] = mSelectedImages.get(i).getOrientation();
                }
                startCollageActivity(photoIds, photoOrientations, isScrapBook);

            } else
                showToastCenter(getString(R.string.strMinPhotoCount));
        }
    }


    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Both the open and close callbacks set the same folder icon.
        mMainToolbar.setNextIcon(R.drawable.ic_folder_multiple);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        mMainToolbar.setNextIcon(R.drawable.ic_folder_multiple);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
