/*
 * Supplies the browser parameter, which is always the empty string.
 */
package com.melrovel.statistics.biz;

public class BrowserParam implements IBiParam {
    @Override
    public String getValidParam() {
        // 默认返回空
        return "";
    }
}
