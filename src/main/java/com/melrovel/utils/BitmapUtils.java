/*
 * Renders views into bitmaps, crops bitmaps to circles and compresses them to JPEG bytes within a
 * size limit. captureView and captureViewWithWidth both measure and lay out the view before
 * drawing it. The first draws straight onto a new canvas. The second goes through the drawing
 * cache and copyBitmap, so its result outlives the cache that is destroyed afterwards.
 */
package com.melrovel.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;

public class BitmapUtils {

    /**
     * 截取View
     */
    public static Bitmap captureView(View v) {
        if (v == null) {
            return null;
        }
        // Integer.MAX_VALUE >> 2 is the largest size MeasureSpec's 30-bit size field holds.
        // AT_MOST lets the view pick its own size up to that bound.
        int w = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        int h = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        v.measure(w, h);
        // Laying out at the origin makes getWidth and getHeight equal the measured size.
        // Bitmap.createBitmap throws if either one is zero.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        v.draw(c);
        return bmp;
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap, float borderWidth, int color) {
        // Example: a 300x200 bitmap gives radius 100 and a 200x200 output. The source is drawn at
        // (-50, 0), so the circle crops its centre.
        int radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2;
        if (radius <= 0) {
            return bitmap;
        }
        int size = 2 * radius;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(radius, radius, radius, paint);

        // SRC_IN keeps source pixels only where the circle was drawn, which clips the bitmap to
        // it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, radius - bitmap.getWidth() / 2, radius - bitmap.getHeight() / 2, paint);
        paint.setXfermode(null);

        if (borderWidth > 0) {
            paint.setStrokeWidth(borderWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            // A stroke is centred on its path, so shrinking the radius by half the width keeps the
            // whole border inside the output.
            canvas.drawCircle(radius, radius, radius - borderWidth / 2, paint);
        }
        return output;
    }

    public static Bitmap captureViewWithWidth(View v, int width) {
        // The width is fixed exactly, and the height is unbounded so the view takes its full
        // content height.
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int w = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        return captureDrawingCache(v, w, h);
    }

    public static Bitmap captureDrawingCache(View v, int w, int h) {
        v.setDrawingCacheEnabled(true);
        v.measure(w, h);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        v.buildDrawingCache(true);
        // The cache bitmap is copied because the cache is destroyed right after. getDrawingCache
        // can return null, and copyBitmap passes that null through.
        Bitmap viewCache = copyBitmap(v.getDrawingCache(true));
        v.setDrawingCacheEnabled(false);
        v.destroyDrawingCache();
        return viewCache;
    }


    public static Bitmap copyBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        // The copy is always ARGB_8888, whatever the source config.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (bmp != null) {
            Canvas canvas = new Canvas(bmp);
            Rect r = new Rect(0, 0, width, height);
            canvas.drawBitmap(bitmap, r, r, null);
        }
        return bmp;
    }



    /**
     * JPEG字节，质量逐步降低直到不超过128KB（小程序封面上限）
     */
    public static byte[] compressToByteArray(Bitmap bitmap) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Example: if quality 90 gives 300 KB, the loop retries at 80, 70 and so on. It does at
        // most eight retries and stops at quality 10 even if the result is still over the limit.
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // 128 * 1024 = 131072 bytes. reset clears the previous attempt so each size check measures
        // only the latest encoding.
        while (out.size() > 128 * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
