/*
 * One allowance entry with an id, balance text, two forms of the amount, and a local checked flag.
 */
package com.melrovel.fu.business.repurchase.bean;

/**
 * 购物津贴信息
 */
public class ShoppingAllowancesInfoBean {
    public String shoppingAllowancesId;
    public String allowancesBalanceStr;
    /**每笔购物津贴当前购买金额*/
    public String useAllowancesSumPriceStr;
    /**每笔购物津贴当前购买金额(integer)*/
    public String useAllowancesSumPriceCenter;

    /**
     * Starts unchecked.
     */
    public boolean isChecked = false;

    /**
     * Parses useAllowancesSumPriceCenter as an int. Null, a decimal such as "12.50", or a value
     * outside the int range throws NumberFormatException, and the method then returns 0.
     */
    public int getUseAllowancesSumPriceCent(){
        int useAllowancesSumPriceCent = 0;
        try {
            useAllowancesSumPriceCent = Integer.valueOf(useAllowancesSumPriceCenter);
        } catch (NumberFormatException e) {
            // NOP
        }
        return useAllowancesSumPriceCent;
    }
}
