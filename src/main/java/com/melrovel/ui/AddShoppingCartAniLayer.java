/*
 * Flies a bitmap across the activity along a quadratic Bezier curve, fading and scaling it on the
 * way, in a full-size layer added to the decor view. Set the image with setAniBitmap or setView
 * and set both points before calling runFlyAnimation, because the update listener reads
 * aniImageView. The layer removes itself after the given duration, and further runs are refused
 * until then.
 */
package com.melrovel.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class AddShoppingCartAniLayer extends FrameLayout {
    private final Activity activity;
    private ImageView aniImageView;

    private int startX;
    private int startY;
    private int endX;
    private int endY;

    private int imageWidth;
    private int imageHeight;

    private boolean animating;

    public AddShoppingCartAniLayer(@NonNull Activity a) {
        super(a);
        activity = a;
    }

    public void setEndPoint(int x, int y) {
        endX = x;
        endY = y;
    }

    public void setStartPoint(int x, int y) {
        startX = x;
        startY = y;
    }

    /**
     * Replaces any previous child and sizes the view to the bitmap's pixel size, which later sets
     * the pivot and the centering offsets.
     */
    public void setAniBitmap(Bitmap b) {
        aniImageView = new ImageView(getContext());
        aniImageView.setImageBitmap(b);

        imageWidth = b.getWidth();
        imageHeight = b.getHeight();

        removeAllViews();
        addView(aniImageView, new FrameLayout.LayoutParams(imageWidth, imageHeight));
    }

    /**
     * Takes a snapshot at the view's current size, so the view must already be laid out, since
     * createBitmap throws when width or height is zero.
     */
    public void setView(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        setAniBitmap(bitmap);
    }

    public void runFlyAnimation(int duration) {
        if (animating) {
            return;
        }
        animating = true;
        ViewGroup activityDecorView = (ViewGroup) activity.getWindow().getDecorView();
        // -1 is MATCH_PARENT for both sizes, so the start and end coordinates are read relative to
        // the decor view.
        activityDecorView.addView(this, -1, -1);
        postDelayed(() -> {
            activityDecorView.removeView(AddShoppingCartAniLayer.this);
            animating = false;
        }, duration);

        // control point of the quadratic Bezier path
        float middleX = (startX + endX * 7) / 8;
        // Both control-point values use integer division before becoming float. For example, start
        // (100,800), end (900,100) and image height 100 give middleX (100+6300)/8 = 800 and
        // middleY (4000-100-900)/4 = 750.
        float middleY = (startY * 5 - endY - imageHeight * 9) / 4;


        // With a linear interpolator, value tracks elapsed milliseconds, so the 200 and 600
        // thresholds below are times.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, duration);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            int value = (int) valueAnimator1.getAnimatedValue();
            float fraction = valueAnimator1.getAnimatedFraction();
            int cx = (int) ((1 - fraction) * (1 - fraction) * startX + 2 * fraction * (1 - fraction) * middleX + fraction * fraction * endX);
            int cy = (int) ((1 - fraction) * (1 - fraction) * startY + 2 * fraction * (1 - fraction) * middleY + fraction * fraction * endY);
            aniImageView.setX(cx - imageWidth / 2);
            aniImageView.setY(cy - imageHeight / 2);
            aniImageView.setPivotX(imageWidth / 2);
            aniImageView.setPivotY(imageHeight / 2);

            // From 0 to 200 ms, scale grows from 0.4 to 1.0 and alpha from 0 to 1. From 200 to 600
            // ms, alpha falls from 1.0 to 0 and scale from 1.0 to 0.4 (at 400 ms: alpha 0.5, scale
            // 0.7). After 600 ms the last values hold.
            if (value < 200) {
                float xyScale = 0.4f + (1f * value * 0.6f / 200);
                aniImageView.setScaleX(xyScale);
                aniImageView.setScaleY(xyScale);
                float alpha = (1f * value) / 200;
                aniImageView.setAlpha(alpha);
            } else if (value <= 600) {
                aniImageView.setAlpha(1.5f - value / 400f);
                float xyScale = 1.3f - (1f * value * 0.6f / 400);
                aniImageView.setScaleX(xyScale);
                aniImageView.setScaleY(xyScale);
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }
}
