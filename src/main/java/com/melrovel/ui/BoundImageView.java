/*
 * Image view that draws a border over its image with a stroke width and color from XML. The paint
 * and a reused Rect are created once in the constructor, so onDraw allocates nothing.
 */
package com.melrovel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.melrovel.base.R;

/**
 * 描边功能的ImageView
 *
 */

public class BoundImageView extends AppCompatImageView {
    private int borderColor;
    private int borderWidth;
    private Paint borderPaint;
    private Rect clipBounds;

    public BoundImageView(Context context) {
        this(context,null);
    }

    public BoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BoundImageView);
        // Defaults are the one_dp dimension for width and #f4f4f4 for color.
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.BoundImageView_boundWidth,
                context.getResources().getDimensionPixelOffset(R.dimen.one_dp));
        borderColor = typedArray.getColor(R.styleable.BoundImageView_boundColor, Color.parseColor("#f4f4f4"));
        typedArray.recycle();

        initPaint();
    }

    private void initPaint() {
        clipBounds = new Rect();
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The clip bounds are read after the image is drawn, so the border sits on top of it. A
        // STROKE paint straddles the rectangle's edges, so at the clip edges about half the width
        // falls inside the drawn area.
        canvas.getClipBounds(clipBounds);
        canvas.drawRect(clipBounds,borderPaint);
    }
}
