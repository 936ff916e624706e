/*
 * One page of group-buy products, with Gson mapping the keys productList, pageCount, pageIndex and
 * pageSize onto same-named fields.
 */
package com.melrovel.fu.domain.category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupBuyCategoryBean {
    @SerializedName("productList")
    public List<GroupBuyProductBean> productList;
    @SerializedName("pageCount")
    public int pageCount;
    @SerializedName("pageIndex")
    public int pageIndex;
    @SerializedName("pageSize")
    public int pageSize;
}
