/*
 * Holds an RN hot-update version set through setHotVersion and returns it, or an empty string when
 * unset or empty.
 */
package com.melrovel.statistics.biz;

import android.text.TextUtils;

/*
 * 描    述：RN 热更版本号
 */
public class RnHotVersionParam implements IBiParam {
    private String hotVersion;

    @Override
    public String getValidParam() {
        return TextUtils.isEmpty(hotVersion) ? "" : hotVersion;
    }

    public void setHotVersion(String hotVersion) {
        this.hotVersion = hotVersion;
    }
}
