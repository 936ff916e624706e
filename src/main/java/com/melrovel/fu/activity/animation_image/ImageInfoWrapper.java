/*
 * Carries an image's on-screen bounds and drawable into the zoom view's animations.
 */
package com.melrovel.fu.activity.animation_image;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ImageInfoWrapper {
    public RectF bounds;
    public Drawable drawable;
    public String imageUrl;
    public boolean animated;
}
