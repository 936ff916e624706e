/*
 * Draws a divider line by painting the view's background in one colour. The colour comes from the
 * lineColor attribute, with a grey resource as the fallback. The height is fixed to a dimension
 * resource, while the width follows the parent's measure spec.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.melrovel.design.R;

public class LineView extends View {

    private int lineHeight;

    public LineView(Context context) {
        super(context);
        // No attribute set is passed here, so lineColor cannot be given from XML and the grey
        // fallback is normally used.
        init(context,null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineView);
        int color = a.getColor(R.styleable.LineView_lineColor, getResources().getColor(R.color.color_grey_cccccc));
        // The colour has already been read into a local, so recycling the TypedArray before it is
        // used is fine.
        a.recycle();
        setBackgroundColor(color);
        lineHeight = getResources().getDimensionPixelOffset(R.dimen.x3_1px);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure runs first so getMeasuredWidth holds the width from the spec. The height
        // spec is then ignored and replaced by the fixed line height.
        setMeasuredDimension(getMeasuredWidth(), lineHeight);
    }
}
