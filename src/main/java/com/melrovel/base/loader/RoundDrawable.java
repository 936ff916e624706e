/*
 * Builds a rounded-rectangle drawable from a bitmap resource scaled to a requested size. The most
 * recent drawable is kept in a static soft reference, so repeated requests with the same resource,
 * radius and size reuse it. The drawable paints the scaled bitmap through a clamped shader at a
 * fixed size that ignores the bounds it is given.
 */
package com.melrovel.base.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.SoftReference;

@NBSInstrumented
public class RoundDrawable extends Drawable{

    /**
     * Holds only the last drawable created; a different request replaces it, and the garbage
     * collector may clear it under memory pressure.
     */
    private static SoftReference<RoundDrawable> cache;

    private int resourceId;
    private int radius;
    private int width;
    private int height;
    private Bitmap bitmap;


    private Paint paint;

    private RectF bounds;

    private RoundDrawable(Bitmap bitmap, int radius, int resourceId, int width, int height) {
        this.width = width;
        this.height = height;
        this.resourceId = resourceId;
        this.radius = radius;
        this.bitmap = bitmap;


        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    static RoundDrawable obtain(@NonNull Context context, int radius, int resourceId,
                                int reqWidth, int reqHeight) {

        // Reuse needs resource, radius, width and height to match; the same resource at 48x48
        // after one at 64x64 decodes again and evicts the cached one.
        RoundDrawable cached = cache != null ? cache.get() : null;
        if (cached != null && resourceId == cached.resourceId
                && radius == cached.radius && cached.bitmap != null
                && reqWidth == cached.width && reqHeight == cached.height) {
            return cached;
        }

        // A resource that cannot be decoded gives null, so callers must handle a null drawable.
        Bitmap rawBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), resourceId);
        if (rawBitmap == null) {
            return null;
        }

        // Scaling to the exact requested size lets the shader draw the bitmap 1:1 from (0,0) with
        // no matrix; aspect ratio is not kept.
        final Bitmap bitmap = Bitmap.createScaledBitmap(rawBitmap, reqWidth, reqHeight, true);
        if (bitmap == null) {
            return null;
        }

        RoundDrawable drawable = new RoundDrawable(bitmap, radius, resourceId, reqWidth, reqHeight);
        cache = new SoftReference<RoundDrawable>(drawable);
        return drawable;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // bounds is only assigned in setBounds, so setBounds must run before the first draw.
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return this.height;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.width;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right,
                          int bottom) {
        // The arguments are ignored: bounds are pinned to (0,0)-(width,height), the size given to
        // obtain.
        super.setBounds(0, 0, width, height);
        bounds = new RectF(0, 0, width, height);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
