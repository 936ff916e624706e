/*
 * Blurs a bitmap on the device with RenderScript's intrinsic blur after first shrinking it. The
 * input is copied and scaled, then loaded into an input allocation and blurred into an output
 * allocation of the same type. The output is copied back into the scaled bitmap, which is
 * returned. The caller's bitmap is not modified, and the result keeps the reduced size.
 */
package com.melrovel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;


public class FastBlurUtils {
    static String logTag="rsBlur";
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius, float scale) {
        Log.i("rsBlur","origin size:"+bitmap.getWidth()+"*"+bitmap.getHeight());
        // scale shrinks the image before blurring; for example, a 1080*1920 bitmap with scale 0.25
        // becomes 270*480, so each pixel of radius covers more of the picture and less work is
        // done, and the returned bitmap stays 270*480.
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);

        Bitmap inputBitmap = bitmap.copy(bitmap.getConfig(), true);
        Bitmap scaledInputBitmap = Bitmap.createScaledBitmap(inputBitmap, width, height, false);

        RenderScript renderScript = RenderScript.create(context);
        Log.i(logTag,"scale size:"+scaledInputBitmap.getWidth()+"*"+scaledInputBitmap.getHeight());


        ScriptIntrinsicBlur blurScript = null;

        Allocation allocationIn = null;
        Allocation allocationOut = null;

        allocationIn = Allocation.createFromBitmap(renderScript, scaledInputBitmap);
        allocationOut = Allocation.createTyped(renderScript, allocationIn.getType());
        // U8_4 means four 8-bit channels per pixel, which matches an ARGB_8888 bitmap.
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        blurScript.setInput(allocationIn);
        // ScriptIntrinsicBlur accepts only radii above 0 and up to 25; setRadius throws for any
        // other value.
        blurScript.setRadius(radius);
        blurScript.forEach(allocationOut);
        // the blurred result is written back into the scaled bitmap
        allocationOut.copyTo(scaledInputBitmap);

        // Destroying the context frees its native resources; the allocations and the script are
        // not used after this point.
        renderScript.destroy();

        return scaledInputBitmap;
    }

}
