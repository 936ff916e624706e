/*
 * Glide transformation that applies Glide's centre crop and then redraws the result with rounded
 * corners, whose radius is given in dp and converted with the system display density. When the
 * shared static stroke colour is non-empty, it instead fills an inset rounded path with the image
 * and strokes that path as a border. Only the corner radius enters equals, hashCode and the disk
 * cache key.
 */
package com.melrovel.base.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class GlideRoundTwoTransform extends CenterCrop {

    private static final String ID = "com.melrovel.base.loader.GlideRoundTwoTransform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    /**
     * The radius belongs to each instance; the stroke fields are static and shared.
     */
    private float cornerRadius;
    private static float strokeWidth;
    private static String strokeColor;

    public GlideRoundTwoTransform(Context context) {
        // This defaults to a 4 dp radius; for example, on a screen with density 2.0, 4 dp becomes
        // an 8-pixel radius.
        this(context, 4);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(4).putFloat(cornerRadius).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTwoTransform
                && ((GlideRoundTwoTransform) o).cornerRadius == cornerRadius;
    }

    @Override
    public int hashCode() {
        return 31 * ID.hashCode() + Float.floatToIntBits(cornerRadius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap transform = super.transform(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool, transform);
    }

    public GlideRoundTwoTransform(Context context, int dp) {
        cornerRadius = Resources.getSystem().getDisplayMetrics().density * (float) dp;
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        Bitmap bit = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (bit == null) {
            bit = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bit);

        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        // strokeColor must be a string that Color.parseColor accepts; any other value makes it
        // throw IllegalArgumentException.
        if (!TextUtils.isEmpty(strokeColor)) {
            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setColor(Color.parseColor(strokeColor));
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            drawRoundedBorder(canvas, paint, bitmap.getWidth(), bitmap.getHeight(), strokePaint);
        } else {
            RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        }
        return bit;
    }

    /**
     * 个性化设置绘制边框
     */
    private void drawRoundedBorder(Canvas canvas, Paint paint, float right, float bottom, Paint strokePaint) {
        // A stroke is centred on its path, so insetting by half the stroke width keeps the whole
        // border line inside the bitmap.
        float offset = strokeWidth / 2;
        Path path = new Path();
        float[] radius = new float[8];
        // Bits 3 down to 0 stand for top-left, top-right, bottom-right and bottom-left. The loop
        // reads the low bit first, for i = 3 (bottom-left), and shifts right each time, so 0b01111
        // rounds all four corners.
        int direction = 0b01111;  //0123分别表示左上、右上、右下、左下，高位高优先级
        for (int i = 3; i >= 0; i--) {
            int j = (direction & 0b00001) > 0 ? 1 : 0;
            // Both the x and y radius of a corner get cornerRadius, or 0 for a square corner when
            // its bit is clear.
            radius[2 * i + 1] = j > 0 ? cornerRadius : 0;
            radius[2 * i] = j > 0 ? cornerRadius : 0;
            direction = (direction >> 1);
        }

        RectF rectF = new RectF(offset, offset, right - offset, bottom - offset);
        path.addRoundRect(rectF, radius, Path.Direction.CW);

        // The image is filled first and the border is stroked on top, so the stroke covers the
        // edge pixels.
        canvas.drawPath(path, paint);
        canvas.drawPath(path, strokePaint);
    }
}
