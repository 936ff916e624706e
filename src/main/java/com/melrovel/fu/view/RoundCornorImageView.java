/*
 * Clips an ImageView's drawing to a rectangle with curved corners: onLayout caches the view's
 * size, and each onDraw builds a path from that size, clips the canvas to it and then lets
 * ImageView draw inside the clip.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * @description：四角圆弧的ImageView
 */

public class RoundCornorImageView extends ImageView {

    /**
     * Static, so every instance shares this 8-pixel inset; canvas units are pixels, not dp.
     */
    private static int cornerRadius = 8;
    float viewWidth;
    float viewHeight;

    public RoundCornorImageView(Context context) {
        this(context, null);
    }

    public RoundCornorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // 关闭硬件加速，clipPath才能正常绘制
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first layout both sizes are still 0, so the image draws unclipped, as it does
        // for views 8 pixels or smaller on either side.
        if (viewWidth > cornerRadius && viewHeight > cornerRadius) {
            Path path = new Path();
            // Each corner is a quadratic curve whose control point is the corner itself, joining
            // points 8 pixels along the two edges: for a 100×50 view the top edge runs from (8,0)
            // to (92,0) and curves through (100,0) to (100,8).
            path.moveTo(cornerRadius, 0);
            path.lineTo(viewWidth - cornerRadius, 0);
            path.quadTo(viewWidth, 0, viewWidth, cornerRadius);
            path.lineTo(viewWidth, viewHeight - cornerRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - cornerRadius, viewHeight);
            path.lineTo(cornerRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - cornerRadius);
            path.lineTo(0, cornerRadius);
            path.quadTo(0, 0, cornerRadius, 0);

            // 设置不规则剪切区域
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

}
