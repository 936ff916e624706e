/*
 * Returns Build.BRAND and Build.MODEL joined with no separator between them.
 */
package com.melrovel.statistics.biz;

import android.os.Build;

/**
 * 描    述：手机品牌与型号
 */

public class DeviceParam implements IBiParam {
    @Override
    public String getValidParam() {
        return Build.BRAND + Build.MODEL;
    }
}
