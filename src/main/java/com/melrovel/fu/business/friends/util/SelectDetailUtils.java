package com.melrovel.fu.business.friends.util;

import android.graphics.RectF;
import android.view.View;

/**
 * Helpers of the select detail screen: comment text checks and view areas for touch tests.
 */
public class SelectDetailUtils {

    /**
     * True for null, empty or whitespace-only content.
     */
    public static boolean isBlankContent(String content) {
        return content == null || content.trim().length() == 0;
    }

    /**
     * True for the first half of a surrogate pair (emoji and other characters outside the BMP),
     * which takes two chars in the text.
     */
    public static boolean isSpecialChar(char c) {
        return Character.isHighSurrogate(c);
    }

    /**
     * The view's area on screen, to test against MotionEvent raw coordinates.
     */
    public static RectF getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
