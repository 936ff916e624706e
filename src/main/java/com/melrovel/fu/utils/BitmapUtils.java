/*
 * Renders bitmaps: one method masks an image to a centred circle with an optional ring, and the
 * other lays out a view at its own wrapped size and draws it into a new bitmap.
 */
package com.melrovel.fu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

public class BitmapUtils {
    public static Bitmap cropCircleWithBorder(Bitmap bitmap, float borderWidth, int borderColor) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int radius = Math.min(width, height) / 2;
        if (radius > 0) {
            Bitmap output = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(output);
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The opaque circle drawn first acts as the mask; with SRC_IN the image drawn next
            // keeps only the pixels inside it.
            canvas.drawCircle(radius, radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // Centres the source on the square. For example, 300x200 gives radius 100 and offset
            // (-50, 0).
            canvas.drawBitmap(bitmap, radius - width / 2, radius - height / 2, paint);

            paint.setXfermode(null);
            if (borderWidth > 0) {
                paint.setStrokeWidth(borderWidth);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(borderColor);
                // Insetting by half the stroke keeps the ring inside the square: radius 100 and
                // width 4 give a stroke from 96 to 100.
                canvas.drawCircle(radius, radius, radius - borderWidth / 2, paint);
            }

            bitmap = output;
        }
        // When the smaller side is under 2 pixels, radius is 0 and the input is returned
        // untouched.
        return bitmap;
    }

    public static Bitmap viewToBitmap(View v) {
        int width = (1 << 29) - 1;
        int height = (1 << 29) - 1;
        // The very large AT_MOST bound lets the view take its own desired size rather than being
        // squeezed.
        int widthSpecSize = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightSpecSize = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        v.measure(widthSpecSize, heightSpecSize);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        // A view that measures to zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }
}
