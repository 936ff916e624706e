/*
 * Image view that clips its drawing to a rounded rectangle with per-corner radii. The radii come
 * from the RoundCornerImageView styleable or from setCornerRadii, and -1 for a corner means
 * cornerRadius is used. onLayout stores the size, and onDraw traces the outline from it, clips the
 * canvas, and then lets ImageView draw.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.melrovel.fu.R;

public class RoundCornerImageView extends ImageView {
    private static int defaultRadius = 8;
    private int cornerRadius;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;

    float width, height;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A software layer is used on releases before API 18, where clipPath is not supported with
        // hardware acceleration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        // Styleable positions 2, 3, 4, 0 and 1 give the general, top-left, top-right, bottom-left
        // and bottom-right radii in pixels; unset corners read as -1.
        cornerRadius = a.getDimensionPixelOffset(2, defaultRadius);
        topLeftRadius = a.getDimensionPixelOffset(3, -1);
        topRightRadius = a.getDimensionPixelOffset(4, -1);
        bottomLeftRadius = a.getDimensionPixelOffset(0, -1);
        bottomRightRadius = a.getDimensionPixelOffset(1, -1);
        a.recycle();
    }

    /**
     * Values are in pixels, and -1 makes a corner fall back to cornerRadius. invalidate makes the
     * next onDraw rebuild the path with the new values.
     */
    public void setCornerRadii(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // No clip is applied until both width and height exceed 8, which also skips draws made
        // before onLayout sets them.
        if (width > defaultRadius && height > defaultRadius) {
            Path path = new Path();
            path.moveTo(topLeftRadius == -1 ? cornerRadius : topLeftRadius, 0);
            path.lineTo(width - (topRightRadius == -1 ? cornerRadius : topRightRadius), 0);
            path.quadTo(width, 0, width, topRightRadius == -1 ? cornerRadius : topRightRadius);
            path.lineTo(width, height - (bottomRightRadius == -1 ? cornerRadius : bottomRightRadius));
            path.quadTo(width, height, width - (bottomRightRadius == -1 ? cornerRadius : bottomRightRadius), height);
            // E.g. with height 60 and a bottom-left radius of 12, the path runs to (12, 60),
            // curves through (0, 60) to (0, 48), then climbs toward the top-left corner.
            path.lineTo((bottomLeftRadius == -1 ? cornerRadius : bottomLeftRadius), height);
            path.quadTo(0, height, 0, height - (bottomLeftRadius == -1 ? cornerRadius : bottomLeftRadius));
            path.lineTo(0, topLeftRadius == -1 ? cornerRadius : topLeftRadius);
            path.quadTo(0, 0, topLeftRadius == -1 ? cornerRadius : topLeftRadius, 0);
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Stored as floats for use as path coordinates in onDraw.
        width = getWidth();
        height = getHeight();
    }
}
