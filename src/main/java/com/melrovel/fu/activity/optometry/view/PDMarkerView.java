/*
 * Marker view that supplies its own layout. In measureViews it makes the mark view a square as
 * wide as this view, and records the target layout's centre plus the check and target view sizes
 * in inherited fields. The hook order and the use of those fields are defined by MarkerView.
 */
package com.melrovel.fu.activity.optometry.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melrovel.fu.R;

/**
 * 瞳距标记控件
 */

public class PDMarkerView extends MarkerView {

    private FrameLayout targetLayout;

    public PDMarkerView(Context context) {
        this(context, null);
    }

    public PDMarkerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PDMarkerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInitViews() {
        // Only the target layout is looked up here; markView, checkView and targetView are
        // inherited fields.
        targetLayout = (FrameLayout) findViewById(R.id.fl_target);
    }

    @Override
    protected void measureViews() {
        // Reads current sizes, so every value is 0 if this runs before these views have been laid
        // out.
        int rulerWidth = getWidth();
        RelativeLayout.LayoutParams regionParams = (RelativeLayout.LayoutParams) markView.getLayoutParams();
        regionParams.width = rulerWidth;
        regionParams.height = rulerWidth;
        markView.setLayoutParams(regionParams);
        // The centre is relative to the target layout, not to this marker view.
        centerX = targetLayout.getWidth() / 2;
        centerY = targetLayout.getHeight() / 2;
        checkWidth = checkView.getWidth();
        checkHeight = checkView.getHeight();
        targetWidth = targetView.getWidth();
        targetHeight = targetView.getHeight();
    }

    @Override
    protected int getResID() {
        return R.layout.view_optometry_mark_pd;
    }
}
