/*
 * Gson-mapped group of YqpDayProductItemModel entries sharing one saleTime string, used as one
 * element of YqpNewProductListModel.productList.
 */
package com.melrovel.fu.model.yqp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YqpOneDayProductItems {

    @SerializedName("saleTime")
    public String saleTime;

    @SerializedName("item")
    public List<YqpDayProductItemModel> item;

}
