/*
 * Declares a contract for showing an image from a URI in an ImageView. Callers can add a
 * placeholder Drawable, a placeholder resource id, or a Universal Image Loader listener, and init
 * takes a Context.
 */
package com.melrovel.fu.utils.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface ImageLoad {
    public void display(String uri, ImageView imageView);

    public void display(String uri, ImageView imageView,
                        Drawable defauledDrawable);

    public void display(String uri, ImageView imageView,
                        int defauledDrawableId);

    public void display(String uri, ImageView imageView,
                        ImageLoadingListener loadListener);

    /**
     * Takes a Context so an implementation can set itself up before any display call.
     */
    public void init(Context context);

}
