/*
 * Draws a centred row of dot ImageViews for a page indicator. setPointCount rebuilds the dots. The
 * select index and the two drawables decide each dot's background, and refreshDrawables repaints
 * every dot from them. setPointCount does not repaint, so new dots show no background until
 * setSelectIndex or a drawable setter runs.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melrovel.helper.BYSystemHelper;

public class PointIndicator extends LinearLayout{
    private Drawable selectDrawable;
    private Drawable unselectDrawable;

    /**
     * -1 means no dot is selected, so every dot gets the unselected drawable.
     */
    private int selectIndex = -1;

    public PointIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void refreshDrawables(){
        for (int i = 0;i < getChildCount();i++) {
            View view = getChildAt(i);

            if (i == selectIndex) {
                view.setBackgroundDrawable(selectDrawable);
            }else {
                view.setBackgroundDrawable(unselectDrawable);
            }
        }
    }

    public void setPointCount(int count){
        // The old dots are dropped, but selectIndex keeps its previous value, even if it now
        // exceeds the new count.
        removeAllViews();

        setGravity(Gravity.CENTER);
        for (int i = 0;i < count;i++){
            ImageView imageView = new ImageView(getContext());
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (i != 0) {
                // Every dot after the first gets a 6 dp left margin; for example three dots give
                // two gaps, 12 dp in all.
                layoutParams.leftMargin = BYSystemHelper.dp2px(getContext(),6);
            }

            addView(imageView,layoutParams);
        }
    }

    public void setSelectDrawable(int resId) {
        Drawable selectDrawable = getResources().getDrawable(resId);

        // Repaints only when the fetched drawable is a different object from the one already
        // stored.
        if (this.selectDrawable != selectDrawable) {
            this.selectDrawable = selectDrawable;
            refreshDrawables();
        }
    }

    public void setSelectIndex(int selectIndex) {
        // Indices outside 0..childCount-1 are ignored and the previous selection stays; for
        // example with three dots, index 3 changes nothing.
        if (selectIndex <= getChildCount() - 1 && selectIndex >= 0) {
            this.selectIndex = selectIndex;

            refreshDrawables();
        }
    }

    public void setUnSelectDrawable(int resId) {
        Drawable unselectDrawable = getResources().getDrawable(resId);

        if (this.unselectDrawable != unselectDrawable) {
            this.unselectDrawable = unselectDrawable;
            refreshDrawables();
        }
    }
}
