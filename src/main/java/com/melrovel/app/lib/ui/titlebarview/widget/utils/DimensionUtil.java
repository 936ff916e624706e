package com.melrovel.app.lib.ui.titlebarview.widget.utils;

import android.content.Context;

public class DimensionUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
