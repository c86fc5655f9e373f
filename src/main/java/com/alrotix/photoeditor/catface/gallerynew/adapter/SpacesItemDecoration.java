package com.alrotix.photoeditor.catface.gallerynew.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves space pixels to the right of every item and topSpace pixels above it.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int topSpace;

    public SpacesItemDecoration(int space, int topSpace) {
        this.space = space;
        this.topSpace = topSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = space;
        outRect.top = topSpace;
    }
}
