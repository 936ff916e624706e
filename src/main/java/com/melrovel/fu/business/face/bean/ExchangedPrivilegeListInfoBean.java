package com.melrovel.fu.business.face.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 特惠已兑换列表数据
 */
public class ExchangedPrivilegeListInfoBean {
    /**
     * 列表数据
     */
    @SerializedName("list")
    public ArrayList<ConvertedPrivilegeBean> list;
    /**
     * 总页数
     */
    @SerializedName("pageCount")
    public int pageCount;
    /**
     * 当前页码
     */
    @SerializedName("pageIndex")
    public int pageIndex;
}
