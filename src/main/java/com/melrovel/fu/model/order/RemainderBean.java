/*
 * Holds the balance section of order confirmation as strings; the methods turn the "1" flags and
 * the cent amount into checks.
 */
package com.melrovel.fu.model.order;

import android.text.TextUtils;

import com.melrovel.fu.utils.StringUtil;

public class RemainderBean {
    //可抵扣的余额，以分为单位
    public String remainderCent;
    //可抵扣的余额展示文案
    public String remainderStr;
    //是否显示余额
    public String canRemainder;
    //是否需要冻结余额
    public String frozenRemainder;
    //冻结余额金额
    public String frozenRemainderCent;
    //是否超出使用上限
    public String isReachLimit;
    //超出使用上限的提示文案
    public String reachLimitTip;

    /**
     * 是否展示余额可抵扣
     * @return 总开关 > 0 && 可抵扣金额 > 0
     */
    public boolean isShowRemainder() {
        // All three conditions must hold, checked left to right: canRemainder is exactly "1",
        // remainderStr is non-empty, and the cent amount is positive. With "1", "¥5.00" and "500"
        // it is true; with remainderCent "0" it is false.
        return "1".equals(canRemainder) && !TextUtils.isEmpty(remainderStr) && getRemainderCent() > 0;
    }

    /**
     * 是否超出使用上限调整加入购买之后
     */
    public boolean isReachLimit() {
        return "1".equals(isReachLimit);
    }

    public int getRemainderCent() {
       return StringUtil.toInt(remainderCent);
    }

}
