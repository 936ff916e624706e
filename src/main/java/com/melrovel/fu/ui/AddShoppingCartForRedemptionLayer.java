/*
 * Flies a bitmap from a start point to an end point over the activity for 400 ms. The layer adds
 * itself to the decor view, moves its one ImageView along a quadratic Bezier curve, and removes
 * itself on a 400 ms timer. The image keeps its size and opacity throughout. Callers set the image
 * with setAniBitmap or setView, then the positions, then call playFlyAnimation. The animating flag
 * stops a second play until the removal has run.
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

public class AddShoppingCartForRedemptionLayer extends FrameLayout {

    private final Activity activity;

    private int startX;
    private int startY;

    private int endX;
    private int endY;

    private int imageWidth;
    private int imageHeight;

    private ImageView aniImageView;
    private boolean animating;

    public AddShoppingCartForRedemptionLayer(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Replaces any previous ImageView with a new one sized to the bitmap's pixels.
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
        // The view must have a nonzero width and height, or Bitmap.createBitmap throws.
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
        // Removal and the flag reset use the same 400 ms as the animator duration. If the two
        // differ, the layer is removed before or after the image reaches the end point.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(AddShoppingCartForRedemptionLayer.this);
                animating = false;
            }
        }, 400);
        final int controlX = (int) ((startX + endX) * 0.7);
        // With the control y equal to the start y, y = startY + progress² × (endY − startY). The
        // path therefore leaves the start horizontally and reaches endY without overshooting
        // either y value.
        final int controlY = startY;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                // quadratic Bezier curve from the start point through the control point to the end point
                int x1 = (int) (startX * (1 - progress) * (1 - progress) + 2 * progress * (1 - progress) * controlX + progress * progress * endX);
                int y1 = (int) (startY * (1 - progress) * (1 - progress) + 2 * progress * (1 - progress) * controlY + progress * progress * endY);
                // Subtracting half the image size centers the image on the curve point.
                aniImageView.setX(x1 - imageWidth / 2);
                aniImageView.setY(y1 - imageHeight / 2);
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(400);
        valueAnimator.start();
    }
}
