/*
 * Untitled dialog with OK and Cancel; the caller sets the mode with isExit and the callback with
 * setmIConfirm before show. In exit mode, each show rebuilds the house-ad grid from the list kept
 * in MyApplication; otherwise the grid is hidden. Either button dismisses the dialog, and only OK
 * calls back: onFinish in exit mode, onDone otherwise.
 */
package com.alrotix.photoeditor.catface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.alrotix.photoeditor.catface.R;
import com.alrotix.photoeditor.catface.ads.AdsAdapter;
import com.alrotix.photoeditor.catface.base.BaseAppCompat;
import com.alrotix.photoeditor.catface.base.MyApplication;

/**
 * Confirm dialog. In exit mode it asks whether to leave and shows the house ads as square tiles.
 */
public class ConfirmDialogAds extends Dialog implements View.OnClickListener {
    /**
     * Kept to reach the application's ads list and to build the adapter.
     */
    private Context context;
    private boolean isExit;
    private IConfirm mIConfirm;

    public ConfirmDialogAds(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_ads);
        findViewById(R.id.btnOk).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    public void isExit(boolean isExit) {
        this.isExit = isExit;
    }

    public void setmIConfirm(IConfirm mIConfirm) {
        this.mIConfirm = mIConfirm;
    }

    /**
     * The ad tiles are bound to the context that built the dialog, whose showDetailApp they call.
     */
    @Override
    public void show() {
        RecyclerView rvAds = findViewById(R.id.rvAds);
        rvAds.setVisibility(isExit ? View.VISIBLE : View.GONE);
        if (isExit) {
            // Three tiles per row; 80 dp, converted to pixels, is passed to the adapter.
            rvAds.setLayoutManager(new GridLayoutManager(context, 3));
            // context must belong to an application of type MyApplication, or the cast throws
            // ClassCastException.
            rvAds.setAdapter(new AdsAdapter(context,
                    ((MyApplication) context.getApplicationContext()).getAdsList(),
                    BaseAppCompat.dpToPx(context, 80)));
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so the dialog is gone before the callback runs.
        dismiss();
        if (v.getId() == R.id.btnOk) {
            if (isExit) {
                // mIConfirm must be set before OK is pressed.
                mIConfirm.onFinish();
            } else {
                mIConfirm.onDone();
            }
        }
    }
}
