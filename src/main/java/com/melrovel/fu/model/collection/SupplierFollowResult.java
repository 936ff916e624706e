/*
 * Describes one page of followed suppliers, mapping pageIndex, pageCount and list from JSON
 * through Gson annotations; each entry is a SupplierFollowInfo.
 */
package com.melrovel.fu.model.collection;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SupplierFollowResult {
    /**
     * 当前页码
     */
    @SerializedName("pageIndex")
    public int pageIndex;

    /**
     * 总页数
     */
    @SerializedName("pageCount")
    public int pageCount;

    /**
     * 供应商关注信息列表
     */
    @SerializedName("list")
    public List<SupplierFollowInfo> list;

    /**
     * These fields carry no SerializedName, so Gson matches them to JSON keys by field name;
     * subtitle holds the goods count as text.
     */
    public static class SupplierFollowInfo {

        /**
         * supplierId
         */
        public String supplierId;

        /**
         * 供应商头像
         */
        public String image;

        /**
         * 供应商名称
         */
        public String mainTitle;

        /**
         * 商品数量
         */
        public String subtitle;

        /**
         * 供应商关注供应商列表按钮跳转
         */
        public String routerUrl;

    }

}
