package com.melrovel.fu.utils;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Calls that differ between SDK versions, kept in one place.
 */
public class SDKMethods {

    /**
     * Removes the layout listener a page put on its image code layout, so the tree observer no
     * longer holds the page once it is destroyed.
     */
    public static void releaseImageCode(View imageCodeLayout, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (imageCodeLayout == null || listener == null) {
            return;
        }
        imageCodeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
