package com.melrovel.fu.model.home;

import com.google.gson.annotations.SerializedName;

/**
 * Shared by banners, module items and search results. Which fields are filled depends on the use,
 * as listed in the table below.
 */
public class ClickInfoModel {
    /**
     {
     bannerId	string	url跳转专用
     bannerIndex	string	
     bannerType	string	2为明星单品
     image	string	首页banner类型时为图片url
     itemName	string	搜索结果类型时显示单品name
     itemPrice	string	搜索结果类型时显示单品price
     routerUrl	string	
     subTitle	string	首页banner类型时副标题
     title	string	首页banner类型时大标题
     }
     */

    @SerializedName("bannerId")
    public String bannerId;
    @SerializedName("bannerIndex")
    public String bannerIndex;
    @SerializedName("bannerType")
    public String bannerType;
    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("image")
    public String image;
    @SerializedName("isShowIcon")
    public String isShowIcon;//是否展示活动图标。1为展示小图标，0为不展示。
    @SerializedName("itemName")
    public String itemName;
    @SerializedName("itemPrice")
    public String itemPrice;
    @SerializedName("routerUrl")
    public String routerUrl;
    @SerializedName("subTitle")
    public String subTitle;
    @SerializedName("title")
    public String title;
    @SerializedName("showPrivilege")
    public String showPrivilege; //投放单品展现

    /**
     * True only when bannerType is "1" or "2". A null value or any other string gives false,
     * because values are compared as exact strings.
     */
    public boolean isNeedVerify(){
        return "1".equals(bannerType) || "2".equals(bannerType);
    }

}
