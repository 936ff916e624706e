/*
 * Screen-size helpers for a split "magic window" mode. isMultiWindow detects the mode from the
 * configuration text. getScreenWidth doubles the pane width in that mode, and
 * adjustWidthForMultiWindow subtracts the extra width from a given value. The constants are
 * computed in pixels once, when the class loads.
 */
package com.melrovel.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.melrovel.helper.BYSystemHelper;


public class HuaWeiDisplayHelper {
    public static final int referenceWidth = BYSystemHelper.dpToPx(600.0F);

    /**
     * Status bar height, from 25 dp, at which a screen's top spacer is sized to the status bar
     * (the taller bars of notched screens).
     */
    public static final int topHeightThreshold = BYSystemHelper.dpToPx(25.0F);

    /**
     * In split mode the activity's display metrics cover only one pane, so doubling gives the full
     * width; for example, 800 px per pane gives 1600.
     */
    public static int getScreenWidth(Activity activity) {
        int eachWidth = activity.getResources().getDisplayMetrics().widthPixels;
        return isMultiWindow(activity)?(eachWidth * 2):eachWidth;
    }


    public static int getScreenHeight(Activity activity) {
       if (activity == null) {
           return  0;
       }
        DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
        if (outMetrics == null) {
            return 0;
        }
        return outMetrics.heightPixels;
    }

    // detects Huawei's "magic window" split mode from the configuration string
    public static boolean isMultiWindow(Activity activity) {
        if (activity == null) {
            return false;
        }
        String configStr = activity.getResources().getConfiguration().toString();
        if (TextUtils.isEmpty(configStr)) {
            return false;
        }
        if (configStr.contains("hwMultiwindow-magic") || configStr.contains("hw-magic-windows")) {
            return true;
        }
        return false;
    }


    /**
     * cut is the width of the other pane: with 800 px per pane, cut = 1600 - 800 = 800, so a width
     * of 1000 becomes 200, while a width below 800 would go negative and is returned unchanged.
     */
    public static float adjustWidthForMultiWindow(Activity activity, float width) {
        if (isMultiWindow(activity)) {
            DisplayMetrics outMetrics =  activity.getResources().getDisplayMetrics();
            float cut = getScreenWidth(activity) - outMetrics.widthPixels;
            float  temp = width -  cut;
            width = temp >= 0 ? temp : width;
        }
        return width;
    }




}
