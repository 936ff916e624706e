/*
 * Returns the OAID held in OaidUtils after encrypting it with LaunchLogParamEncryptUtils. It
 * returns an empty string when OaidUtils reports no support, no OAID is stored, or encryption
 * yields nothing.
 */
package com.melrovel.statistics.biz;

import android.text.TextUtils;

import com.melrovel.statistics.launch.LaunchLogParamEncryptUtils;
import com.melrovel.statistics.launch.OaidUtils;

/**
 * 描    述：加密后的 OAID
 */

public class OaidParam implements IBiParam {
    @Override
    public String getValidParam() {
        if (!OaidUtils.oaidSupported) {
            return "";
        }

        String oaid = OaidUtils.oaid;
        if (TextUtils.isEmpty(oaid)) {
            return "";
        }

        String encParam = LaunchLogParamEncryptUtils.encrypt(oaid);
        if (TextUtils.isEmpty(encParam)) {
            return "";
        }

        return encParam;
    }
}
