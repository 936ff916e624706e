/*
 * Row of dot views that marks which item is selected. setPointCount rebuilds the dots. The setters
 * for the selected index and the two drawables repaint every dot, giving the selected drawable to
 * the dot at selectIndex and the other drawable to the rest.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melrovel.helper.BYSystemHelper;

public class PointIndicator extends LinearLayout {

    /**
     * -1 means no dot is selected, so every dot gets the unselected drawable.
     */
    private int selectIndex = -1;

    private Drawable selectDrawable;
    private Drawable unSelectDrawable;

    public PointIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateDrawables() {
        for (int i = 0; i < getChildCount(); i++) {
            View pointView = getChildAt(i);
            if (i == selectIndex) {
                pointView.setBackgroundDrawable(selectDrawable);
            } else {
                pointView.setBackgroundDrawable(unSelectDrawable);
            }
        }
    }

    /**
     * New dots get no drawable and keep the old selectIndex until a setter repaints them, so call
     * the setters after this one. Dots after the first are spaced 6dp apart.
     */
    public void setPointCount(int count) {
        this.removeAllViews();
        setGravity(Gravity.CENTER);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                params.leftMargin = BYSystemHelper.dp2px(getContext(), 6F);
            }
            this.addView(imageView, params);
        }
    }

    /**
     * Repaints only when the resolved drawable object differs from the stored one.
     */
    public void setSelectDrawable(int selectId) {
        Drawable drawable = getResources().getDrawable(selectId);
        if (selectDrawable != drawable) {
            selectDrawable = drawable;
            updateDrawables();
        }
    }

    public void setSelectIndex(int selectIndex) {
        // Out-of-range indexes are ignored, including any index before setPointCount has added
        // dots.
        if (selectIndex > getChildCount() - 1 || selectIndex < 0) {
            return;
        }

        this.selectIndex = selectIndex;
        updateDrawables();
    }

    public void setUnSelectDrawable(int unSelectId) {
        Drawable drawable = getResources().getDrawable(unSelectId);
        if (unSelectDrawable != drawable) {
            unSelectDrawable = drawable;
            updateDrawables();
        }
    }
}
