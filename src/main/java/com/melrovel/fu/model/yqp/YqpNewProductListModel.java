/*
 * Gson-mapped page of products, with productList grouping items by sale time through
 * YqpOneDayProductItems; pageIndex, pageSize and pageCount are ints, so a missing key leaves 0.
 */
package com.melrovel.fu.model.yqp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YqpNewProductListModel {
    @SerializedName("pageIndex")
    public int pageIndex;

    @SerializedName("pageSize")
    public int pageSize;

    @SerializedName("productList")
    public List<YqpOneDayProductItems> productList;

    @SerializedName("pageCount")
    public int pageCount;
}
