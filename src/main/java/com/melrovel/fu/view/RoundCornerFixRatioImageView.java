/*
 * Clips a FixRatioImageView's drawing to a rounded rectangle. The constructor reads a general
 * corner radius and four per-corner radii from the RoundCornerImageView styleable, where -1 for a
 * corner means it falls back to the general radius. onLayout records the view size, and onDraw
 * builds the outline from that size and the radii and clips the canvas before the image is drawn.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.melrovel.fu.R;
import com.melrovel.view.FixRatioImageView;

public class RoundCornerFixRatioImageView extends FixRatioImageView {
    private static int defaultRadius = 8;
    private int cornerRadius;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;

    float width, height;

    public RoundCornerFixRatioImageView(Context context) {
        this(context, null);
    }

    public RoundCornerFixRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerFixRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Before API 18, Canvas.clipPath is not supported on hardware-accelerated canvases, so a
        // software layer is used there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        // The indices are positions in the RoundCornerImageView styleable. The general radius
        // defaults to 8 px and each corner defaults to -1, meaning unset.
        cornerRadius = a.getDimensionPixelOffset(2, defaultRadius);
        topLeftRadius = a.getDimensionPixelOffset(3, -1);
        topRightRadius = a.getDimensionPixelOffset(4, -1);
        bottomLeftRadius = a.getDimensionPixelOffset(0, -1);
        bottomRightRadius = a.getDimensionPixelOffset(1, -1);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Clipping is skipped until both sides exceed 8 px, which includes draws made before the
        // first layout, while width and height are still 0.
        if (width > defaultRadius && height > defaultRadius) {
            Path path = new Path();
            path.moveTo(topLeftRadius == -1 ? cornerRadius : topLeftRadius, 0);
            // Each corner is a quadratic curve with the corner point as its control point. E.g.
            // width 100, an unset top-right radius and cornerRadius 8 give a line to (92, 0) and
            // then a curve to (100, 8).
            path.lineTo(width - (topRightRadius == -1 ? cornerRadius : topRightRadius), 0);
            path.quadTo(width, 0, width, topRightRadius == -1 ? cornerRadius : topRightRadius);
            path.lineTo(width, height - (bottomRightRadius == -1 ? cornerRadius : bottomRightRadius));
            path.quadTo(width, height, width - (bottomRightRadius == -1 ? cornerRadius : bottomRightRadius), height);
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
        // Cached here so that onDraw builds the path from the laid-out size.
        width = getWidth();
        height = getHeight();
    }
}
