/*
 * Draws a horizontal guide grid: solid lines every 38dp down the view and dashed lines halfway
 * between each pair of solid lines, in one colour from resources with a 1-pixel stroke.
 */
package com.melrovel.fu.activity.optometry.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;

public class BaseLineView extends View {
    private int gridSize;
    private Paint paint;

    public BaseLineView(Context context) {
        this(context, null);
    }

    public BaseLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.color_00e4ff));
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        gridSize = BYSystemHelper.dp2px(getContext(), 38);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dash effect is set anew on each draw because the end of the previous draw cleared it
        // to draw solid lines.
        paint.setPathEffect(new DashPathEffect(new float[]{4,4},4));
        // Only whole rows count, so a view shorter than one grid step draws nothing. Example with
        // gridSize 100 px and height 350: rows 3, solid lines at 100, 200 and 300, dashed lines at
        // 150 and 250.
        int rows = getHeight() / gridSize;
        if (rows > 0) {
            float[] pointsX = new float[rows * 4];
            int y;
            for (int i = 0; i < rows; i++) {
                pointsX[4 * i] = 0;
                pointsX[4 * i + 1] = gridSize * (i + 1);
                pointsX[4 * i + 2] = getWidth();
                pointsX[4 * i + 3] = gridSize * (i + 1) + 1;

                y = gridSize * (i + 1) - (gridSize/2);
                // Skips i = 0, the half row above the first solid line, so dashes appear only
                // between two solid lines.
                if(i > 0){
                    Path path = new Path();
                    path.moveTo(0, y);
                    path.lineTo(getWidth(), y);
                    canvas.drawPath(path, paint);
                }
            }
            // Must come after the dashed paths, since clearing the effect here is what makes the
            // batched lines solid; each one runs from (0, y) to (width, y + 1).
            paint.setPathEffect(null);
            canvas.drawLines(pointsX, paint);
        }
    }
}
