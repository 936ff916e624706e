/*
 * Clips a FixRatioImageView's drawing to a rectangle with curved corners whose size each instance
 * can set: onLayout caches the view's size, and onDraw clips to a path built from that size and
 * cornerRadius before the parent class draws.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.melrovel.view.FixRatioImageView;

public class RoundImageView extends FixRatioImageView {

    /**
     * Corner inset in pixels, 4 unless setRadius changes it.
     */
    float cornerRadius = 4;
    float viewWidth;
    float viewHeight;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // 关闭硬件加速，clipPath才能正常绘制
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping applies only when both cached sides exceed 4 pixels; until the first layout
        // they are 0 and the image draws unclipped.
        if (viewWidth > 4 && viewHeight > 4) {
            Path path = new Path();
            path.moveTo(cornerRadius, 0);
            path.lineTo(viewWidth - cornerRadius, 0);
            // Curve ends and the straight edges both stop cornerRadius from each corner.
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

    /**
     * Only stores the value, which shapes the clip from the next onDraw on, so a caller needing
     * the change at once must also trigger a redraw.
     */
    public void setRadius(float radius) {
        this.cornerRadius = radius;
    }

}
