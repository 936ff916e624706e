/*
 * Holds an RN base version set through setBaseVersion and returns it, or an empty string when
 * unset or empty.
 */
package com.melrovel.statistics.biz;

import android.text.TextUtils;

/*
 * 描    述：RN 基础版本号
 */
public class RnBaseVersionParam implements IBiParam {
    private String baseVersion;

    @Override
    public String getValidParam() {
        return TextUtils.isEmpty(baseVersion) ? "" : baseVersion;
    }

    public void setBaseVersion(String baseVersion) {
        this.baseVersion = baseVersion;
    }
}
