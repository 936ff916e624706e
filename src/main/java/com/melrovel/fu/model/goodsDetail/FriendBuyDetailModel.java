/*
 * Gson model of the friend and privilege pricing on a goods detail page, with text, price and cent
 * values as strings. getCanUsePrivilegePriceCent turns the cent string into an int, and
 * getDiscount chooses which discount tip to show, so a running deduction countdown wins over the
 * bottom privilege tip.
 */
package com.melrovel.fu.model.goodsDetail;

import android.text.TextUtils;

import com.melrovel.fu.model.IGoodsDetailDiscountTipBean;
import com.melrovel.fu.model.deduction.DeductionTipBean;
import com.google.gson.annotations.SerializedName;

public class FriendBuyDetailModel {
    /**
     * friendNickName : 我是小号
     * userType : 2
     * customerType : c
     * isShowPrivilegePrice : 1
     * canUsePrivilegePrice : 1.84
     * canUsePrivilegeStr : 11-11点至13-11点省5.16
     */

    public String commonPrivilegeText;
    public String commonPrivilegeTime;
    @SerializedName("isShowPrivilegePrice")
    public String isShowPrivilegePrice;
    @SerializedName("canUsePrivilegePrice")
    public String canUsePrivilegePrice;
    public String canUsePrivilegeStr;
    public String canUsePrivilegePriceStr;
    public String singleBuyPrivilegePriceCent;
    public String singleBuyPrivilegePriceStr;
    public String canUsePrivilegePriceCent;
    public String privilegeGroupText;
    public PrivilegeTipBean bottomPrivilegeTip;
    public DeductionTipBean deductionInfo;

    /**
     * Returns 0 for null, empty or unparsable input, so a 0 may mean a real zero or bad data;
     * "184" gives 184, while "1.84" and "99999999999" both give 0.
     */
    public int getCanUsePrivilegePriceCent() {
        if (TextUtils.isEmpty(canUsePrivilegePriceCent)) return 0;
        try {
            return Integer.parseInt(canUsePrivilegePriceCent);
        } catch (Throwable ignored) {
        }
        return 0;
    }

    @SerializedName("friendNickName")
    public String friendNickName;
    @SerializedName("userType")
    public String userType;
    public String customerType;

    @SerializedName("privilegeType")
    public String privilegeType;

    public IGoodsDetailDiscountTipBean getDiscount() {

        // The deduction tip is used only when its countdown time is non-zero; otherwise the
        // privilege tip is returned, which may itself be null.
        if (deductionInfo != null &&
                deductionInfo.getCountDownTime() != 0) return deductionInfo;
        return bottomPrivilegeTip;
    }
}
