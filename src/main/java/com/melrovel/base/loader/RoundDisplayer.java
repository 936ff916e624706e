/*
 * Displays a loaded image clipped to an oval: display wraps the bitmap in CircleDrawable and sets
 * it on the target. CircleDrawable paints through a clamped bitmap shader whose local matrix is
 * rebuilt on each bounds change. The matrix maps the bitmap's inner region onto the whole drawable
 * area before the oval is drawn.
 */
package com.melrovel.base.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class RoundDisplayer extends RoundedBitmapDisplayer {

    public RoundDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }

    @Override public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Passes the inherited margin, which trims that many pixels from every edge of the source
        // bitmap.
        imageAware.setImageDrawable(new CircleDrawable(bitmap, margin));
    }

    public static class CircleDrawable extends Drawable {

        private final int padding = 0;

        private final BitmapShader shader;
        private final RectF bounds = new RectF();
        private RectF imageRect;
        private final Paint paint;

        public CircleDrawable(Bitmap bitmap, int margin) {
            this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Source region inside the bitmap: with margin 4 and a 100x80 bitmap this is
            // (4,4)-(96,76).
            imageRect = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        @Override
        public void draw(Canvas canvas) {
            // Half-width and half-height radii give a circle for square bounds and an ellipse
            // otherwise.
            canvas.drawRoundRect(bounds, bounds.width() / 2.0f, bounds.height() / 2.0f, paint);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            this.bounds.set(padding, padding, bounds.width() - padding, bounds.height() - padding);

            Matrix shaderMatrix = new Matrix();
            // FILL scales each axis on its own, so the image is stretched, not cropped: a 200x100
            // source in 100x100 bounds is scaled by 0.5 horizontally and 1.0 vertically.
            shaderMatrix.setRectToRect(imageRect, this.bounds, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(shaderMatrix);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
