/*
 * Returns the default display's height in pixels as a decimal string, read through the
 * WindowManager of the ApmClient application. Any exception during the lookup is printed and
 * yields an empty string.
 */
package com.melrovel.statistics.biz;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.melrovel.app.lib.apm.ApmClient;

/**
 * 描    述：屏幕高度
 */

public class DeviceHeightParam implements IBiParam{
    @Override
    public String getValidParam() {
        try {
            WindowManager wm = (WindowManager) ApmClient.getApplication().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            return String.valueOf(outMetrics.heightPixels);

        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}
