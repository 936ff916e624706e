/*
 * Holds one page of refund list rows with its page number, page count and page size; Gson leaves
 * any absent int at 0.
 */
package com.melrovel.fu.model.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RefundOrderListModel {
    /**
     * 退单列表项
     */
    @SerializedName(value = "refundOrderList")
    public List<RefundOrderItemModel> refundOrderList;
    /**
     * 页码
     */
    @SerializedName(value = "pageIndex")
    public int pageIndex;
    /**
     * 总页数
     */
    @SerializedName(value = "pageCount")
    public int pageCount;
    /**
     * 每页条数
     */
    @SerializedName(value = "pageSize")
    public int pageSize;

}
