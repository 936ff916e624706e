package com.melrovel.imageloader;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Starts and stops animated GIFs loaded by Glide; other drawables are left alone.
 */
public class GifDrawableCompat {

    public static boolean isGifDrawable(Drawable drawable) {
        return drawable instanceof GifDrawable;
    }

    public static void start(Drawable drawable) {
        if (drawable instanceof GifDrawable && !((GifDrawable) drawable).isRunning()) {
            ((GifDrawable) drawable).start();
        }
    }

    public static void stop(Drawable drawable) {
        if (drawable instanceof GifDrawable && ((GifDrawable) drawable).isRunning()) {
            ((GifDrawable) drawable).stop();
        }
    }
}
