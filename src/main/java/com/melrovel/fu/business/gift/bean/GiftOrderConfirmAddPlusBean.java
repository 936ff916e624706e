/*
 * Carries only the price and remainder parts of the order-confirm data, reusing the nested types
 * from GiftOrderConfirmWithPayBean.
 */
package com.melrovel.fu.business.gift.bean;

import com.google.gson.annotations.SerializedName;

public class GiftOrderConfirmAddPlusBean {

    /**
     * 礼包金额展示相关
     */
    @SerializedName("giftPackagePriceInfo")
    public GiftOrderConfirmWithPayBean.GiftPackagePriceInfo giftPackagePriceInfo;

    /**
     * 剩余部分赠送相关
     */
    @SerializedName("remainderInfo")
    public GiftOrderConfirmWithPayBean.RemainderInfo remainderInfo;

}
