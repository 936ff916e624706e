/*
 * One redeemable goods item. It extends RedemptionBuyListGoodsStatusBean, so each item also
 * carries sale status, toast and spec info read from the same JSON object.
 */
package com.melrovel.fu.business.repurchase.bean;

import com.google.gson.annotations.SerializedName;

public class RedemptionBuyListGoodsItemBean extends RedemptionBuyListGoodsStatusBean {
    @SerializedName("suId")
    public String suId;
    @SerializedName("routerUrl")
    public String routerUrl;
    @SerializedName("goodsName")
    public String goodsName;
    @SerializedName("goodsImage")
    public String goodsImage;
    @SerializedName("goodsSpec")
    public String goodsSpec;
    @SerializedName("customCoffeeId")
    public String customCoffeeId;
    @SerializedName("priceStr")
    public String priceStr;
    @SerializedName("originalPriceStr")
    public String originalPriceStr;
    /**
     * The quantity is kept as a string.
     */
    @SerializedName("num")
    public String num;

    // 是否已选
    @SerializedName("selected")
    public boolean isSelected;
}
