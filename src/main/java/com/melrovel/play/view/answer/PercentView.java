/*
 * Draws a rounded bar whose left part is filled in proportion to a percent value, with an optional
 * selected background and a light border. setPercent stores the colour and fraction and schedules
 * a redraw. onDraw clips to the rounded shape, then paints the background, the fill and the
 * outline in that order.
 */
package com.melrovel.play.view.answer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.melrovel.util.DensityUtil;
import com.melrovel.play.R;

public class PercentView extends View {

    private Paint paint;
    /**
     * Fill colour used until setPercent supplies another.
     */
    private int color = 0xffe2e2e2;
    private float percent;//百分比

    public PercentView(Context context) {
        this(context, null);
    }

    public PercentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private void drawFill(Canvas canvas){
        // A percent of 0 draws no fill at all.
        if (percent != 0){
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            // The fill's right edge is measured from the left padding across the padded width. Example:
            // width 300, left padding 10, right padding 20 and percent 0.5 end the fill at 145.
            float width = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * percent;
            canvas.drawRect(new RectF(getPaddingLeft(), getPaddingTop(), width, getHeight() - getPaddingBottom()), paint);
        }
    }

    public void setPercent(int color, float percent){
        this.color = color;
        this.percent = percent;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Path path = new Path();
        RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float radius = DensityUtil.dpToPx(getContext(), 22);
        // The clip uses a 22 dp corner radius plus half a pixel, so both the background and the
        // fill stay inside the rounded shape.
        path.addRoundRect(rectF, radius + 0.5f, radius + 0.5f, Path.Direction.CW);
        canvas.clipPath(path);

        if (isSelected()){
            canvas.drawColor(getResources().getColor(R.color.color_6744ac));
        }else {
            // Colour 0 is fully transparent, so an unselected bar keeps whatever lies beneath it.
            canvas.drawColor(0);
        }
        drawFill(canvas);

        paint.setColor(getResources().getColor(R.color.color_e2e2e2));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dpToPx(getContext(), 1.5f));
        // The border is stroked on the clip path, so only the inner half of the 1.5 dp stroke is
        // visible.
        canvas.drawPath(path, paint);
    }
}
