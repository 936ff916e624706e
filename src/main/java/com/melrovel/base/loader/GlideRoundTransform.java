/*
 * Glide transformation that centre-crops a bitmap to the requested size and redraws it inside a
 * rounded rectangle of fixed radius. The radius alone identifies the transform: equals, hashCode
 * and the disk cache key all derive from it, so Glide can reuse cached results for equal radii.
 */
package com.melrovel.base.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {
    private static final byte[] idBytes = "com.bumptech.glide.transformations.GlideRoundTransform".getBytes(Charset.forName("UTF-8"));
    private float radius = 0;

    public GlideRoundTransform() {
        // With radius 0 the rounded rectangle becomes a plain rectangle, so only the centre crop
        // takes effect.
        this(0);
    }

    public GlideRoundTransform(float radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the rounded rectangle covers exactly the output size.
        return roundBitmap(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideRoundTransform) {
            GlideRoundTransform that = (GlideRoundTransform) o;
            return radius == that.radius;
        }
        return false;
    }


    @Override
    public int hashCode() {
        return Util.hashCode(356303905, Util.hashCode(radius));
    }


    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(idBytes);
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // The output comes from the pool when a bitmap of the same size is free; otherwise a new
        // ARGB_8888 bitmap is allocated so the corners can hold transparency.
        Bitmap bit = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (bit == null) {
            bit = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bit);
        Paint paint = new Paint();

        paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        // Only pixels inside the rounded rectangle are painted with the source, through the
        // clamped shader.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return bit;
    }
}
