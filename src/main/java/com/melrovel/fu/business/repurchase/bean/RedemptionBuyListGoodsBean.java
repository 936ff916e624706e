/*
 * One page of redemption goods: the items, pageSize as a string, pageIndex as an int, and the
 * showActivityEnds flag.
 */
package com.melrovel.fu.business.repurchase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedemptionBuyListGoodsBean {

    @SerializedName("goodsList")
    public List<RedemptionBuyListGoodsItemBean> goodsList;
    @SerializedName("pageSize")
    public String pageSize;
    @SerializedName("pageIndex")
    public int pageIndex;
    public String showActivityEnds;
}
