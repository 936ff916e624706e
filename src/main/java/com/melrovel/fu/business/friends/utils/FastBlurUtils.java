/*
 * Blurs a bitmap with RenderScript's intrinsic blur after first scaling a copy down. The result is
 * the scaled copy, so it has the reduced size and the input bitmap is left unchanged.
 */
package com.melrovel.fu.business.friends.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

/**
 * Blur使用renderscript实现模糊
 *
 */
public class FastBlurUtils {

    static String TAG = "rsBlur";

    public static Bitmap blur(Context context, Bitmap bitmap, int radius, float scaleRadio) {

        // 根据缩放系数计算宽高
        Log.i("rsBlur", "origin size:" + bitmap.getWidth() + "*" + bitmap.getHeight());
        // Example: a 1080x1920 bitmap with scaleRadio 0.25 becomes 270x480, and blurring fewer
        // pixels makes a given radius look wider.
        int scaleWidth = Math.round(bitmap.getWidth() * scaleRadio);
        int scaleHeight = Math.round(bitmap.getHeight() * scaleRadio);
        // Working on a mutable copy keeps the caller's bitmap untouched, and filtering is off for
        // the resize.
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap.copy(bitmap.getConfig(), true),
                                scaleWidth,
                                scaleHeight,
                                false);

        RenderScript renderScript = RenderScript.create(context);
        Log.i(TAG, "scale size:" + scaleBitmap.getWidth() + "*" + scaleBitmap.getHeight());
        Allocation allocation = Allocation.createFromBitmap(renderScript, scaleBitmap);
        Allocation output      = Allocation.createTyped(renderScript, allocation.getType());
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setInput(allocation);
        // ScriptIntrinsicBlur accepts radii greater than 0 and up to 25, and throws for values
        // outside that range.
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.forEach(output);
        // The blurred pixels overwrite the scaled copy, which is the bitmap returned.
        output.copyTo(scaleBitmap);

        renderScript.destroy();
        return scaleBitmap;

    }


}
