/*
 * Draws a wrapped drawable with a transparent hole cut out of it. The wrapped drawable is painted
 * into an offscreen layer, then the current path is painted over it in CLEAR mode and the layer is
 * composited back. The hole starts as a fixed rectangle and is replaced through setPath. A null or
 * empty path draws the wrapped drawable unchanged.
 */
package com.melrovel.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomHollowDrawable extends Drawable {

    private Paint paint;

    private Path path = new Path();

    private Drawable drawable;

    public CustomHollowDrawable(Drawable drawable) {
        // 设置绘制起始位置与大小
        this.drawable = drawable;
        path.addRect(100, 100, 200, 200, Path.Direction.CW);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    public void setPath(Path path){
        this.path = path;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Bounds are copied on every draw so the wrapped drawable fills this drawable's current
        // bounds.
        drawable.setBounds(getBounds());
        if (path == null || path.isEmpty()) {
            drawable.draw(canvas);
            return;
        }
        // The separate layer confines CLEAR to the wrapped drawable's pixels; without it the path
        // would erase whatever the canvas already held.
        int saveCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        drawable.draw(canvas);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPath(this.path, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

}
