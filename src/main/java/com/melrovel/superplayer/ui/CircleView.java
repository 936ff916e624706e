/*
 * Draws a white arc covering 60% of a circle and rotates the whole view with the rotate_anim
 * animation whenever it is made visible. The rotation is cancelled when the view is hidden or
 * detached. The animation is loaded on first use and given a linear interpolator so the spin keeps
 * a constant speed.
 */
package com.melrovel.superplayer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.tencent.liteav.demo.superplayer.R;

public class CircleView extends View {
    private Animation animation;

    private void initAnimation() {
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
    }

    private void startRotate() {
        if (null == animation) {
            initAnimation();
        }
        startAnimation(animation);
    }

    private void stopRotate() {
        if (null != animation) {
            animation.cancel();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the reference makes the next startRotate load a fresh animation if the view is
        // shown again.
        if (null != animation) {
            animation.cancel();
            animation = null;
        }
    }

    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getContext().getResources().getColor(R.color.superplayer_white));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        Path path = new Path();
        // The 3px inset is half of the 6px stroke, which keeps the stroke inside the bounds. The
        // oval is sized by the width on both axes. The 216-degree sweep is 60% of a turn, starting
        // at 360, the 3 o'clock position.
        path.addArc(new RectF(3f, 3f, getWidth() - 3, getWidth() - 3), 360f, 216.00002f);
        Matrix matrix = new Matrix();
        // Rotating by -90 degrees about the centre moves the arc's start from 3 o'clock to 12
        // o'clock, so the arc runs clockwise from the top.
        matrix.setRotate(-90f, getWidth() / 2, getHeight() / 2);
        path.transform(matrix);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any value other than VISIBLE, such as INVISIBLE or GONE, stops the rotation.
        if (visibility == View.VISIBLE) {
            startRotate();
        } else {
            stopRotate();
        }
    }
}
