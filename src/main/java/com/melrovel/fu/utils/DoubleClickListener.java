/*
 * lastClickTime is static, so every instance shares it. Two clicks less than one second apart fire
 * onDoubleClick even on different views, and three quick clicks fire it twice.
 */
package com.melrovel.fu.utils;

import android.view.View;

/**
 * 短时间内连续两次点击时，响应双击事件
 */

public abstract class DoubleClickListener implements View.OnClickListener{
    //记录上次点击的时间戳
    private static long lastClickTime=0L;

    public abstract void onDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();

        //如果连续点击时间间隔小于1000毫秒，就视为双击事件
        if (currentTimeMillis - lastClickTime < 1000L) {
            onDoubleClick(v);
        }
        lastClickTime=currentTimeMillis;
    }

}
