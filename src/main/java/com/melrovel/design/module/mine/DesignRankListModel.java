/*
 * Gson target for one page of a list response, made of three paging integers, an optional banner
 * object and a list of DesignRankItemModel entries. A missing banner or designList key leaves that
 * field null.
 */
package com.melrovel.design.module.mine;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DesignRankListModel {

    @SerializedName("pageIndex")
    public int pageIndex;
    @SerializedName("pageSize")
    public int pageSize;
    @SerializedName("pageCount")
    public int pageCount;
    @SerializedName("banner")
    public Banner banner;
    @SerializedName("designList")
    public List<DesignRankItemModel> designList;



    /**
     * Nested object read from the banner key; it pairs an image URL with a routing URL, and each
     * is null when its key is absent.
     */
    public static class Banner {

        @SerializedName("imageUrl")
        public String imageUrl;


        @SerializedName("routerUrl")
        public String routerUrl;

    }


}
