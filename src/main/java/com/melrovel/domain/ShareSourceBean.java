/*
 * Serializable Gson model of the common share fields: title, content, link, image, statistics
 * text, name, price text and manufacturer. The richer share beans extend it.
 */
package com.melrovel.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareSourceBean implements Serializable {
    /**
     * shareType is a string, so it must be compared against "1" or "0" as text.
     */
    @SerializedName("shareType")
    public String shareType;// 是否显示微信等分享 1为不显示微信等直接显示联系人 0为显示微信等

    @SerializedName("shareTitle")
    public String shareTitle;

    @SerializedName("shareContent")
    public String shareContent;

    @SerializedName("shareUrl")
    public String shareUrl;

    @SerializedName("shareImageUrl")
    public String shareImageUrl;

    @SerializedName("statisticsInfo")
    public  String statisticsInfo;

    @SerializedName("shareName")
    public String shareName;

    @SerializedName("priceStr")
    public String priceStr;

    @SerializedName("manufacture")
    public String manufacture;


}
