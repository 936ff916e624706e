/*
 * Glide transformation that crops the source bitmap around its centre to the target aspect ratio,
 * without scaling, and then paints the crop into a rounded-corner bitmap. The crop size comes from
 * the source dimensions and the outWidth/outHeight ratio, and the corner radius is rescaled to
 * match the crop. The output bitmap is taken from Glide's bitmap pool when one is free, and the
 * disk cache key is built from the class name and the radius.
 */
package com.melrovel.base.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class CornerTransform implements Transformation<Bitmap> {
    /**
     * The pool comes from the Glide singleton for the given context; output bitmaps are drawn from
     * it and handed back to it.
     */
    private BitmapPool bitmapPool;
    private float radius;
    /**
     * The corner flags are checked after the rounded rectangle is drawn, and each one starts
     * false.
     */
    private boolean topLeftCorner = false;
    private boolean topRightCorner = false;
    private boolean bottomLeftCorner = false;
    private boolean bottomRightCorner = false;

    public CornerTransform(Context context, float radius) {
        bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }


    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context,
                                      @NonNull Resource<Bitmap> resource,
                                      int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int finalWidth, finalHeight;
        // For a wider target, the code keeps the full source width and derives the height from the
        // target ratio. For example, a 200x100 output on a 400x300 source gives a 400x200 crop. On
        // a 400x150 source that height would exceed the source, so it is capped at 150 and the
        // width is recomputed to 300.
        if (outWidth > outHeight) {
            finalWidth = source.getWidth();
            finalHeight = (int) ((float) outHeight / (float) outWidth * finalWidth);
            if (finalHeight > source.getHeight()) {
                finalHeight = source.getHeight();
                finalWidth = (int) ((float) outWidth / (float) outHeight * finalHeight);
            }
        } else if (outWidth < outHeight) {
            finalHeight = source.getHeight();
            finalWidth = (int) ((float) outWidth / (float) outHeight * finalHeight);
            if (finalWidth > source.getWidth()) {
                finalWidth = source.getWidth();
                finalHeight = (int) ((float) outHeight / (float) outWidth * finalWidth);
            }
        } else {
            // For a square target, the crop is the largest centred square that fits the source.
            finalWidth = finalHeight = Math.min(source.getWidth(), source.getHeight());
        }

        // The configured radius is in output pixels, and multiplying by finalHeight/outHeight
        // converts it to crop pixels. For example, a 400x200 crop for a 200x100 output doubles the
        // radius.
        float radius = this.radius * ((float)finalHeight / outHeight);
        Bitmap result = bitmapPool.get(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);

        // These are half the trimmed width and height; shifting the shader by minus these offsets
        // centres the crop on the source.
        int dx = (source.getWidth() - finalWidth) / 2;
        int dy = (source.getHeight() - finalHeight) / 2;

        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        if (topLeftCorner) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (topRightCorner) {
            canvas.drawRect(canvas.getWidth() - radius, 0, radius, radius, paint);
        }
        if (bottomLeftCorner) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (bottomRightCorner) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius,
                    canvas.getWidth(), canvas.getHeight(), paint);
        }
        // Wrapping the result with the pool lets Glide return this bitmap to the pool when the
        // resource is released.
        return BitmapResource.obtain(result, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + radius).getBytes(StandardCharsets.UTF_8));
    }
}
