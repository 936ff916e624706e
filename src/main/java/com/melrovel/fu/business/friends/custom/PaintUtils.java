package com.melrovel.fu.business.friends.custom;

import android.graphics.Paint;

public class PaintUtils {

    /**
     * 获取文本宽度
     */
    public static int measureTextWidth(Paint paint, String text) {
        // Widths are summed as float and truncated once at the end: widths 2.6 and 2.6 give 5.
        // Null text throws.
        int count = text.length();
        float[] widths = new float[count];
        paint.getTextWidths(text, widths);

        float len = 0;
        for (int n = 0; n < count; n++) {
            len += widths[n];
        }
        return (int) len;
    }
}
