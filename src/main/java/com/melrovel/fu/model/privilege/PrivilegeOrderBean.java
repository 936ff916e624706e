/*
 * Holds one privilege option on an order. The red-bag cash amount is kept as two private strings
 * behind accessors. getRedBagCashPriceCent parses the cent string to a long, and
 * doubleRedBagCashPriceStr parses the display string to a double. Both print the stack trace and
 * return zero on null or malformed input.
 */
package com.melrovel.fu.model.privilege;

import com.google.gson.annotations.SerializedName;

public class PrivilegeOrderBean {
    @SerializedName("privilegeId")
    public String privilegeId;
    /**
     * These two fields lack SerializedName and are read by field name.
     */
    public String privilegeType;
    public String privilegeAmountType;
    @SerializedName("isCanUse")
    public String isCanUse;//是否选中  1 选中 0 不选中
    @SerializedName("cannotUseReason")
    public String cannotUseReason;//不能用的原因
    @SerializedName("unselectedContent")
    public String unselectedContent;//不选择时的文案
    @SerializedName("ruleRouterContent")
    public String ruleRouterContent;//规则文案（带路由）

    @SerializedName("redBagCashPriceCent")
    private String redBagCashPriceCent;
    /**
     * Example: "1250" gives 1250, while null, "12.5" or "abc" all give 0, so a returned zero does
     * not show whether parsing failed.
     */
    public long getRedBagCashPriceCent() {
        try {
            return Long.parseLong(redBagCashPriceCent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0l;
    }
    @SerializedName("redBagCashPriceStr")
    private String redBagCashPriceStr;

    public void setRedBagCashPriceStr(String redBagCashPriceStr) {
        this.redBagCashPriceStr = redBagCashPriceStr;
    }

    public void setRedBagCashPriceCent(String redBagCashPriceCent) {
        this.redBagCashPriceCent = redBagCashPriceCent;
    }

    public String getRedBagCashPriceStr() {
        return redBagCashPriceStr;
    }

    /**
     * Example: "12.50" gives 12.5, and null throws inside the try and gives 0.
     * getRedBagCashPriceStr returns the same string unparsed.
     */
    public double doubleRedBagCashPriceStr(){
        try {
            return Double.parseDouble(redBagCashPriceStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0d;
    }
    @SerializedName("privilegeContent")
    public String privilegeContent;//状态文案（用或者不用）[可用余额XX元]，余额为0元
}
