package com.melrovel.fu.business.friends.custom;

import android.graphics.Paint;

public class PaintUtils {

    /**
     * 获取文本宽度
     */
    public static int measureTextWidth(Paint paint, String text) {
        // The int += drops the fraction after every character: widths 2.6 and 2.6 give 2, then 4,
        // not 5. Null text throws.
        int count = text.length();
        float[] widths = new float[count];
        paint.getTextWidths(text, widths);

        int len = 0;
        for (int n = 0; n < count; n++) {
            len += widths[n];
        }
        return len;
    }
}
