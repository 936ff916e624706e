/*
 * Converts pixel counts to millimetres using the display's physical dots per inch on each axis,
 * for the whole screen width or height or for any given length.
 */
package com.melrovel.fu.activity.optometry.util;

import android.content.Context;

public class DensityUtil {
    public static float getScreenWidthMm(Context context){
        return  xPixelsToMm(context,context.getResources().getDisplayMetrics().widthPixels);
    }
    public static float xPixelsToMm(Context context,float pixels){
        // mm = px / dpi * 25.4; for example 1080 px at xdpi 432 is 2.5 inches, or 63.5 mm.
        return pixels/context.getResources().getDisplayMetrics().xdpi*25.4f;
    }
    public static float getScreenHeightMm(Context context){
        return yPixelsToMm(context,context.getResources().getDisplayMetrics().heightPixels);
    }
    public static float yPixelsToMm(Context context,float pixels){
        return pixels/context.getResources().getDisplayMetrics().ydpi*25.4f;
    }
}
