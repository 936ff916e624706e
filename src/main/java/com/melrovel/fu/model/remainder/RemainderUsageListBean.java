/*
 * One page of balance usage records with its paging numbers; the JSON key "remainderList" fills a
 * field with a different name.
 */
package com.melrovel.fu.model.remainder;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RemainderUsageListBean {
    @SerializedName("pageIndex")
    public int pageIndex;

    @SerializedName("pageCount")
    public int pageCount;

    @SerializedName("pageSize")
    public int pageSize;

    @SerializedName("remainderList")
    public List<RemainderUsageBean> remainderUsageList;

}
