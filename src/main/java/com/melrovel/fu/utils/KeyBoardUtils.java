package com.melrovel.fu.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 软键盘相关的尺寸
 */
public class KeyBoardUtils {

    /**
     * 底部虚拟导航栏高度，没有时为0
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int showId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (showId > 0 && !resources.getBoolean(showId)) {
            return 0;
        }
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
