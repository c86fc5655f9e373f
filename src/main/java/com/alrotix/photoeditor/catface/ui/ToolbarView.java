/*
 * Inflates view_toolbar into itself and sends taps on its back, next and gift views to three
 * optional listeners; a tap with no listener set does nothing. The gift and back setters return
 * this for chaining, while setOnNextListener returns nothing. The other methods change the child
 * views' text and visibility directly, and no state is kept besides the views and listeners.
 */
package com.alrotix.photoeditor.catface.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrotix.photoeditor.catface.R;

/**
 * The screens' own title bar: a back control, the title, a gift icon and a next control. The next
 * control shows a word until a title or an icon is set on it.
 */
public class ToolbarView extends LinearLayout implements View.OnClickListener {
    private TextView tvBack, tvTitle, tvNext;
    private View imgGift;
    private OnClickGiftListener mOnClickGiftListener;
    private OnClickBackListener mOnClickBackListener;
    private OnClickNextListener mOnClickNextListener;

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root adds the layout's views as children, so the findViewById calls must
        // follow it, and each id must exist in the layout or the listener setup fails.
        inflate(context, R.layout.view_toolbar, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        tvBack = findViewById(R.id.tvBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvNext = findViewById(R.id.tvNext);
        imgGift = findViewById(R.id.imgGift);
        tvBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        imgGift.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Matches by identity against the three stored views, the only ones given this listener.
        if (v == tvBack && mOnClickBackListener != null) {
            mOnClickBackListener.onClickBack();
        } else if (v == tvNext && mOnClickNextListener != null) {
            mOnClickNextListener.onClickNext();
        } else if (v == imgGift && mOnClickGiftListener != null) {
            mOnClickGiftListener.onClickGift();
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Hands out the TextView itself, so callers can style it beyond what setTitle does.
     */
    public TextView getTitle() {
        return tvTitle;
    }

    public void setTextBack(String text) {
        tvBack.setText(text);
    }

    public void hideBack() {
        tvBack.setVisibility(GONE);
    }

    public void hideGift() {
        imgGift.setVisibility(GONE);
    }

    public void showGift() {
        imgGift.setVisibility(VISIBLE);
    }

    /**
     * Hides the gift icon and the next control together.
     */
    public void hideGiftNext() {
        hideGift();
        tvNext.setVisibility(GONE);
    }

    public void setNextTitle(String title) {
        tvNext.setText(title);
    }

    public void setNextIcon(int resId) {
        // Clears the text so only the drawable shows, set in the left slot; a later setNextTitle
        // puts text back beside the icon, which stays.
        tvNext.setText("");
        tvNext.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public ToolbarView setOnClickGiftListener(OnClickGiftListener listener) {
        mOnClickGiftListener = listener;
        return this;
    }

    public ToolbarView setOnClickBackMenuListener(OnClickBackListener listener) {
        mOnClickBackListener = listener;
        return this;
    }

    public void setOnNextListener(OnClickNextListener listener) {
        mOnClickNextListener = listener;
    }

    public interface OnClickGiftListener {
        void onClickGift();
    }

    public interface OnClickBackListener {
        void onClickBack();
    }

    public interface OnClickNextListener {
        void onClickNext();
    }
}
