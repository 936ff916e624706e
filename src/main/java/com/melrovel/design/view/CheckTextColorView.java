/*
 * Draws a color swatch: a filled circle in the parsed color, 7 px in from each edge. When
 * selected, a 1 px-inset ring in the same color is drawn around it. setViewColor and
 * setColorViewSelected each change state and then redraw the view.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class CheckTextColorView extends View {
    /**
     * Nothing is drawn while this is empty. setViewColor is the only method here that also sets
     * the paint colors.
     */
    public String viewColor = "";
    private boolean colorViewSelected = false;
    /**
     * paintTx fills the center circle and paintBg strokes the selection ring. setViewColor gives
     * both of them the same color.
     */
    private Paint paintTx, paintBg;

    public CheckTextColorView(Context context) {
        this(context, null);
    }

    public CheckTextColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckTextColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paintTx = new Paint();
        paintTx.setAntiAlias(true);
        paintTx.setStrokeWidth(1);
        paintTx.setStyle(Paint.Style.FILL);
        paintBg = new Paint();
        paintBg.setAntiAlias(true);
        paintBg.setStrokeWidth(1);
        paintBg.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!TextUtils.isEmpty(viewColor)) {
            //绘制中心色块、色块边框
            canvas.drawArc(new RectF(7, 7,
                            getMeasuredWidth() - 7, getMeasuredHeight() - 7), 0,
                    360, true, paintTx);

            if (colorViewSelected) {
                canvas.drawArc(new RectF(1, 1,
                                getMeasuredWidth() - 1, getMeasuredHeight() - 1), 0,
                        360, true, paintBg);
            }
        }
    }

    public void setColorViewSelected(boolean colorViewSelected) {
        this.colorViewSelected = colorViewSelected;
        invalidate();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so pass
     * values such as "#7f4395" or a named color.
     */
    public void setViewColor(String viewColor) {
        this.viewColor = viewColor;
        paintTx.setColor(Color.parseColor(viewColor));
        paintBg.setColor(Color.parseColor(viewColor));
        invalidate();
    }
}
