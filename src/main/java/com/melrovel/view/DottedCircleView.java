/*
 * Draws a dashed circle outline centred in the view. The constructor reads colour, dash length,
 * gap and stroke width from attributes, then builds one Paint from them that onDraw reuses. There
 * are no setters, so these values are fixed after construction. onDraw fits the circle inside the
 * padded area minus the stroke width, and onMeasure falls back to 100 px on any side sized
 * AT_MOST.
 */
package com.melrovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melrovel.base.R;

public class DottedCircleView extends View {

    /**
     * Fields stay 0 when their attribute is absent; a 0 colour is fully transparent and a 0 line
     * width draws a hairline stroke.
     */
    private int dottedColor;
    private int dashWidth;
    private int dashGap;
    private int lineWidth;
    private Paint paint;

    public DottedCircleView(Context context) {
        this(context, null);
    }

    public DottedCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DottedCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DottedCircleView);
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.DottedCircleView_dottedLineColor) {
                dottedColor = ta.getColor(attr, Color.TRANSPARENT);
            } else if (attr == R.styleable.DottedCircleView_dashWidth) {
                // The default 2 applies only when the attribute is present but unresolvable; an
                // absent attribute leaves the field at 0.
                dashWidth = ta.getDimensionPixelSize(attr, 2);
            } else if (attr == R.styleable.DottedCircleView_dashGap) {
                dashGap = ta.getDimensionPixelSize(attr, 2);
            } else if (attr == R.styleable.DottedCircleView_lineWidth) {
                lineWidth = ta.getDimensionPixelSize(attr, 2);
            }
        }
        ta.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(dottedColor);
        paint.setStrokeWidth(lineWidth);
        paint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashGap}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Subtracting the stroke width keeps the whole stroke inside. A 120x100 view with no
        // padding and lineWidth 4 gives w 116, h 96 and radius 48, so the stroke spans 46 to 50
        // from the centre (60,50) and just meets the top edge.
        int w = getWidth() - getPaddingLeft() - getPaddingRight() - lineWidth;
        int h = getHeight() - getPaddingTop() - getPaddingBottom() - lineWidth;
        int d = Math.min(w, h);
        // The centre uses the full view size, so only the radius accounts for padding.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, d / 2, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY and UNSPECIFIED sides keep the size from super; an AT_MOST side becomes 100 raw
        // pixels, not density-scaled.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(100, 100);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(100, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, 100);
        }
    }

}
