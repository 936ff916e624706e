/*
 * Clips an image view to a rounded rectangle before the image is drawn. onLayout records the view
 * size, onDraw builds the outline from that size and the corner radius, and setRadius changes the
 * radius used from the next draw onward.
 */
package com.melrovel.fu.business.friends.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.melrovel.view.FixRatioImageView;

public class SelectDetailShareRoundImageView extends FixRatioImageView {

    /**
     * Radius in pixels, 10 by default; used both as the inset of the straight edges and as the
     * length of each curve.
     */
    float cornerRadius = 10f;
    float viewWidth, viewHeight;

    public SelectDetailShareRoundImageView(Context context) {
        this(context, null);
    }

    public SelectDetailShareRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectDetailShareRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first layout both sizes are 0, so the guard skips clipping and draws the
        // image unclipped.
        if (viewWidth > 4 && viewHeight > 4) {
            Path path = new Path();
            // Path coordinates are in pixels. Both the straight edges and the curves
            // use cornerRadius.
            path.moveTo(cornerRadius, 0);
            path.lineTo(viewWidth - cornerRadius, 0);
            path.quadTo(viewWidth, 0, viewWidth, cornerRadius);
            path.lineTo(viewWidth, viewHeight - cornerRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - cornerRadius, viewHeight);
            path.lineTo(cornerRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - cornerRadius);
            path.lineTo(0, cornerRadius);
            // Each quadTo uses the corner itself as its control point, giving a curve from one
            // edge's inset point to the next edge's inset point.
            path.quadTo(0, 0, cornerRadius, 0);
            // Clipping before super.onDraw makes the image itself draw only inside the path.
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    public void setRadius(float radius) {
        // Does not invalidate; the new radius shows on the next redraw.
        cornerRadius = radius;
    }
}
