/*
 * Entry data whose fields map through Gson SerializedName onto JSON keys of the same names: a
 * router URL, a title, text, an image URL, a router, an underline range kept as a string, and
 * share sources.
 */
package com.melrovel.coffee.model;

import com.melrovel.domain.ShareSourceBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 设计指北的入口
 */
public class GuideOfDesignBean {

        @SerializedName("routerUrl")
        public String routerUrl;
    @SerializedName("customCoffeeTitle")
    public String customCoffeeTitle;
    @SerializedName("customCoffeeText")
    public String customCoffeeText;
    @SerializedName("customCoffeeImageUrl")
    public String customCoffeeImageUrl;
    @SerializedName("customCoffeeRouter")
    public String customCoffeeRouter;
    @SerializedName("customCoffeeTextUnderlineRange")
    public String customCoffeeTextUnderlineRange;
        @SerializedName("shareInfoList")
        public ArrayList<ShareSourceBean> shareInfoList;



}
