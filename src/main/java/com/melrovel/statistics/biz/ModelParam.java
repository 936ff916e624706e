/*
 * Returns Build.MODEL, or an empty string when it is null.
 */
package com.melrovel.statistics.biz;

import android.os.Build;

/**
 * 描    述：手机型号
 */

public class ModelParam implements IBiParam {

    @Override
    public String getValidParam() {
        String model = Build.MODEL;
        return model == null ? "" : model;
    }
}
