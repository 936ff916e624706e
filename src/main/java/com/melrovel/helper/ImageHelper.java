/*
 * Flattens a possibly translucent bitmap onto white: each pixel's channels are alpha-blended with
 * white and written into a new opaque ARGB_8888 bitmap of the same size. A null bitmap returns
 * null.
 */
package com.melrovel.helper;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 图片处理辅助类
 */

public class ImageHelper {
    /**
     * 将带透明度的颜色与白色背景混合，得到不透明的颜色
     */
    private static int blendColorWithWhite(int color) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = blendChannelWithWhite(red, alpha);
        green = blendChannelWithWhite(green, alpha);
        blue = blendChannelWithWhite(blue, alpha);
        return Color.rgb(red, green, blue);
    }

    private static int blendChannelWithWhite(int channel, int alpha) {
        int i = 255;
        // Integer blend over white: channel 100 at alpha 128 gives 12800/255 = 50, plus 127, so
        // 177. Alpha 0 gives 255, and alpha 255 keeps the channel unchanged.
        int result = (channel * alpha / 255) + (255 - alpha);
        if (result > 255) {
            i = 255;
        } else {
            i = result;
        }
        return i;
    }

    public static Bitmap blendBitmapWithWhite(Bitmap original) {
        if (original == null) {
            return null;
        }
        int width = original.getWidth();
        int height = original.getHeight();
        int totalPixels = width * height;
        int[] pixels = new int[totalPixels];
        int curpos = 0;
        // Rows outer and columns inner fill the array row by row, matching the width used as
        // stride by createBitmap.
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                pixels[curpos] = blendColorWithWhite(original.getPixel(j, i));
                ++curpos;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

}
