/*
 * Wraps another drawable and draws it with a hole cut out along a path. The hole is cleared from
 * an offscreen layer, so the pixels beneath the drawable show through. Drawing, opacity, alpha and
 * the colour filter all come from the wrapped drawable.
 */
package com.melrovel.coffee.customview;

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

public class CustomDrawable extends Drawable {
    private Drawable drawable;
    private Paint paint;
    private Path path = new Path();

    public CustomDrawable(Drawable drawable) {
        this.drawable = drawable;
        // The default hole is a 100 px square from (100,100) to (200,200) in canvas coordinates,
        // kept until setPath replaces it.
        path.addRect(100,100,200,200, Path.Direction.CW);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    public void setPath(Path path) {
        // A null or empty path draws the wrapped drawable with no hole.
        this.path = path;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The wrapped drawable is given this drawable's bounds on every draw, so it follows size
        // changes without its own bounds setup.
        drawable.setBounds(getBounds());
        if(path == null || path.isEmpty()) {
            drawable.draw(canvas);
        }else {
            // Draw the wrapped drawable, then clear the path area to cut a hole into it
            int layerId = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), paint,Canvas.ALL_SAVE_FLAG);
            drawable.draw(canvas);
            // CLEAR erases only the pixels in the saved layer, so the hole shows what was drawn
            // beneath before restoreToCount merges the layer.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPath(path, paint);
            // The same paint composites the layer in saveLayer, so CLEAR must be removed before
            // the next draw or the whole layer would be erased.
            paint.setXfermode(null);
            canvas.restoreToCount(layerId);
        }

    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }
    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }
    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }
}
