/*
 * Plays a short animation that flies a bitmap across the activity. The layer adds itself over the
 * whole decor view, moves its single ImageView along a quadratic Bezier curve from the start point
 * to the end point while shrinking and fading it, and removes itself after 500 ms. Callers set the
 * image with setAniBitmap or setView and set both positions before calling playFlyAnimation.
 * Positions are the image center in the layer's coordinates, and the layer fills the decor view.
 * The animating flag blocks overlapping runs.
 */
package com.melrovel.fu.ui;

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

import com.melrovel.helper.BYSystemHelper;

public class AddShoppingCartAniLayer extends FrameLayout {

    private final Activity activity;

    private int startX;
    private int startY;

    private int endX;
    private int endY;

    private int imageWidth;
    private int imageHeight;

    private ImageView aniImageView;
    /**
     * True from the start of playFlyAnimation until the delayed removal runs; a call made while it
     * is true returns at once.
     */
    private boolean animating;

    public AddShoppingCartAniLayer(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Each call creates a fresh ImageView and removes any previous child, so only one image
     * animates. Its layout size equals the bitmap's size in pixels.
     */
    public void setAniBitmap(Bitmap bitmap) {
        this.aniImageView = new ImageView(getContext());
        aniImageView.setImageBitmap(bitmap);
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        removeAllViews();
        addView(aniImageView, new FrameLayout.LayoutParams(imageWidth, imageHeight));
    }

    public void setView(View view){
        // Snapshots the view as it is drawn now. The view must already be laid out, because a zero
        // width or height makes Bitmap.createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        setAniBitmap(bitmap);
    }

    public void setStartPosition(int x, int y) {
        this.startX = x;
        this.startY = y;
    }

    public void setEndPosition(int x, int y) {
        this.endX = x;
        this.endY = y;
    }

    public void playFlyAnimation() {
        if (animating) {
            return;
        }
        animating = true;
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Removal runs on a timer of the same 500 ms as the animator, not on an animator end
        // listener, so the two stay in step only while their durations match.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(AddShoppingCartAniLayer.this);
                animating = false;
            }
        }, 500);
        // Control point: x is 70% of the sum of the start and end x, and y is 50 dp above the
        // start. For example, start (100, 800) and end (500, 100) give controlX = (int)(600 × 0.7)
        // = 420, so the path first arcs above the start.
        final int controlX = (int) ((startX + endX) * 0.7);
        final int controlY = startY - BYSystemHelper.dp2px(activity, 50);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                // quadratic Bezier curve from the start point through the control point to the end point
                int x1 = (int) (startX * (1 - progress) * (1 - progress) + 2 * progress * (1 - progress) * controlX + progress * progress * endX);
                int y1 = (int) (startY * (1 - progress) * (1 - progress) + 2 * progress * (1 - progress) * controlY + progress * progress * endY);
                // Subtracts half the image size so that (x1, y1) is the image center. At progress
                // 0 the center sits on the start point, and at progress 1 it sits on the end
                // point.
                aniImageView.setX(x1 - imageWidth / 2);
                aniImageView.setY(y1 - imageHeight / 2);

                // 1.5 − progress clamped to at most 1 keeps the scale at 1 for the first half,
                // then lowers it linearly to 0.5 at the end; progress 0.75 gives 0.75.
                float scale = 1 - (progress - 0.5f);
                scale = Math.max(0, Math.min(scale, 1));
                aniImageView.setPivotX(imageWidth / 2);
                aniImageView.setPivotY(imageHeight / 2);
                aniImageView.setScaleX(scale);
                aniImageView.setScaleY(scale);

                // Alpha is 1 − progress³ with a floor of 0.2: it is 0.875 at progress 0.5, and the
                // floor applies once progress passes about 0.93.
                float alpha = (float) Math.max(1 - Math.pow(progress, 3), 0.2);
                aniImageView.setAlpha(alpha);
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }
}
