/*
 * Model for a more-designs section: a header with title and router link, plus a list of design
 * entries, each with an image and a router link.
 */
package com.melrovel.fu.domain.category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p>Description:查看更多优质设计</p>
 */

public class OtherDesignModel {
    public HeaderInfo header;
    public List<SimpleDesignInfo> productList;

    public static class SimpleDesignInfo {
        @SerializedName("imageUrl")
        public String imageUrl;

        @SerializedName("routerUrl")
        public String routerUrl;

        /**
         * Both flags start false and, unlike the URL fields, carry no SerializedName annotation.
         */
        public boolean lookMore = false;    // 点进去后是否显示  查看更多 的红色图标

        public boolean emptyModel = false;
    }

    public static class HeaderInfo {
        @SerializedName("title")
        public String title;

        @SerializedName("routerUrl")
        public String routerUrl;

    }
}
