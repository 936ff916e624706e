/*
 * Draws a filled white circle inside a translucent white ring, both centred in the view, and
 * animates the filled circle between a resting radius and the full half width. onMeasure sets the
 * geometry once. startExpandAnimation grows the circle and shows centerImage; startShrinkAnimation
 * brings it back and hides centerImage; resetRadius snaps back without animation. Both animators
 * share animatedStep, so only one should run at a time, and isAnimationIdle reports whether either
 * is running.
 */
package com.melrovel.fu.activity.ar.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

// 拍照框
public class TakePhotoView extends View {
    private float innerRadius = 0;
    private float outerRadius = 0;
    private float centerX;
    private float centerY;
    private Paint fillPaint;
    private Paint strokePaint;

    private ValueAnimator expandAnimator;
    private ValueAnimator shrinkAnimator;
    /**
     * The last step, from 1 to 10, already applied by the running animator; each animation resets
     * it to 0 when it starts.
     */
    private int animatedStep = 0;

    /**
     * Must be set before resetRadius is called or before an animation reaches its last step,
     * because both change its visibility.
     */
    public ImageView centerImage;
    public OnAnimationEndListener animationEndListener;

    public interface OnAnimationEndListener {
        void onExpandEnd();

        void onShrinkEnd();
    }

    public TakePhotoView(Context context) {
        this(context, null);
    }

    public TakePhotoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TakePhotoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.parseColor("#ffffff"));
        fillPaint.setStrokeWidth(0);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.parseColor("#99ffffff"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics()));
    }

    public void resetRadius() {
        centerImage.setVisibility(GONE);
        // This is the resting radius that onMeasure also sets, e.g. 90px for a 210px wide view at
        // density 3.
        innerRadius = getMeasuredWidth() / 2 - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());
        invalidate();
    }

    public void startShrinkAnimation() {
        shrinkAnimator = new ValueAnimator();
        shrinkAnimator.setDuration(300);
        // Ten integer steps over 300 ms; the listener counts steps rather than elapsed time.
        shrinkAnimator.setIntValues(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);

        // Each step is half a dp, so ten steps add up to 5dp, which is the gap between the resting
        // radius and the half width.
        float step = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources().getDisplayMetrics()) / 2;
        final float targetRadius = getMeasuredWidth() / 2 - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());

        animatedStep = 0;
        shrinkAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // Only values not yet seen are applied, so skipped frames are made up at once and a
            // repeated value changes nothing. For example, a jump from step 3 to 6 subtracts three
            // half-dp steps. If the radius is already below the target, no step applies and
            // onShrinkEnd never fires.
            if (innerRadius >= targetRadius && animatedStep < value) {
                innerRadius -= (value - animatedStep) * step;
                animatedStep = value;

                // Clamps at the resting radius so the circle never ends smaller than its measured
                // start.
                if (innerRadius < targetRadius) {
                    innerRadius = targetRadius;
                }

                invalidate();
                // At step 10 the animator is ended at once and the end callback fires from inside
                // this update.
                if (animatedStep == 10) {
                    shrinkAnimator.end();
                    centerImage.setVisibility(GONE);
                    if (animationEndListener != null) {
                        animationEndListener.onShrinkEnd();
                    }
                }
            }
        });
        shrinkAnimator.start();
    }

    public void startExpandAnimation() {
        expandAnimator = new ValueAnimator();
        expandAnimator.setDuration(300);
        expandAnimator.setIntValues(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);

        float step = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources().getDisplayMetrics()) / 2;
        animatedStep = 0;
        expandAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // Uses the same step pattern; starting 5dp short of centerX, ten half-dp steps reach
            // centerX, and the clamp below catches any overshoot.
            if (innerRadius < getMeasuredWidth() && animatedStep < value) {
                innerRadius += (value - animatedStep) * step;
                animatedStep = value;

                if (innerRadius > centerX) {
                    innerRadius = centerX;
                }

                invalidate();
                if (animatedStep == 10) {
                    expandAnimator.end();
                    // The centre image shows only once the circle has fully grown.
                    centerImage.setVisibility(VISIBLE);
                    if (animationEndListener != null) {
                        animationEndListener.onExpandEnd();
                    }
                }
            }
        });
        expandAnimator.start();
    }

    public boolean isAnimationIdle() {
        // A null animator counts as idle, which covers the time before any animation and after
        // detach.
        return (this.expandAnimator == null || !this.expandAnimator.isRunning()) &&
                (shrinkAnimator == null || !this.shrinkAnimator.isRunning());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // On detach, running animators are cancelled and both references are dropped, so a later
        // isAnimationIdle call reports idle.
        if (expandAnimator != null) {
            expandAnimator.removeAllListeners();
            if (expandAnimator.isRunning()) {
                expandAnimator.cancel();
            }
            expandAnimator = null;
        }

        if (shrinkAnimator != null) {
            shrinkAnimator.removeAllListeners();
            if (shrinkAnimator.isRunning()) {
                shrinkAnimator.cancel();
            }
            shrinkAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (fillPaint != null) {
            canvas.drawCircle(centerX, centerY, innerRadius, fillPaint);
        }

        if (strokePaint != null) {
            canvas.drawCircle(centerX, centerY, outerRadius, strokePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Geometry is set only while a radius is not yet positive, so later measure passes keep
        // the animated radius. For a 210px wide view at density 3 this gives an inner radius of
        // 105-15=90px and an outer radius of 105-4.5=100.5px.
        if (innerRadius <= 0 || outerRadius <= 0) {
            innerRadius = getMeasuredWidth() / 2 - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());
            outerRadius = getMeasuredWidth() / 2 - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getContext().getResources().getDisplayMetrics());
            // Integer division means an odd width of 211 gives a centre at 105.
            centerX = getMeasuredWidth() / 2;
            centerY = getMeasuredHeight() / 2;
        }
    }
}
