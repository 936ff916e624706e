/*
 * Glide transformation that centre-crops the bitmap to the output size, blurs it, and then draws
 * it with rounded corners into a pooled ARGB_8888 bitmap. Both radii take part in equals, hashCode
 * and the disk cache key, so transforms with different radii are kept as separate cache entries.
 */
package com.melrovel.base.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.melrovel.utils.FastBlurUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class GlideRoundBlurTransform extends BitmapTransformation {


    private static final byte[] idBytes = "com.bumptech.glide.transformations.GlideRoundTransform".getBytes(Charset.forName("UTF-8"));
    // 圆角和模糊参数
    private float roundRadius = 0;
    private float blurRadius = 0;
    /**
     * This field is used only to pass the context to the blur helper during transform.
     */
    private Context context;

    /**
     * @desc roundRadius 为 0 时不圆角
     */
    public GlideRoundBlurTransform(Context context, float roundRadius, float blurRadius) {
        super();
        this.roundRadius = roundRadius;
        this.blurRadius = blurRadius;
        this.context = context;
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        Bitmap b = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // 模糊
        b = FastBlurUtils.blurBitmap(context, b, (int)blurRadius, 1f);
        // 圆角
        return roundBitmap(pool, b);
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideRoundBlurTransform) {
            GlideRoundBlurTransform that = (GlideRoundBlurTransform) o;
            // The radii are compared with float ==, the same values that hashCode and the disk key
            // encode.
            return roundRadius == that.roundRadius && blurRadius == that.blurRadius;
        }
        return false;
    }


    @Override
    public int hashCode() {
        return Util.hashCode(356303905, Util.hashCode(roundRadius, Util.hashCode(blurRadius)));
    }


    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(idBytes);
        // Each float is written as four bytes, in ByteBuffer's default big-endian order, after the
        // fixed id bytes.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(roundRadius).array());
        messageDigest.update(ByteBuffer.allocate(4).putFloat(blurRadius).array());
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        // A null result from the blur step passes through as null.
        if (bitmap == null) {
            return null;
        }

        // A same-sized pooled bitmap is reused when available; otherwise a new ARGB_8888 bitmap is
        // allocated so the corners can hold alpha.
        Bitmap bit = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (bit == null) {
            bit = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bit);
        Paint paint = new Paint();

        paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f,bitmap.getWidth(), bitmap.getHeight());
        // With roundRadius 0 this draws the full rectangle, which gives the blurred image with
        // square corners.
        canvas.drawRoundRect(rectF, roundRadius, roundRadius, paint);
        return bit;
    }

}
