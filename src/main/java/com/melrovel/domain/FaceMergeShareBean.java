/*
 * Share payload that adds two face image URLs, a background image URL and a footer title to the
 * common share fields, each mapped by Gson.
 */
package com.melrovel.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FaceMergeShareBean extends ShareSourceBean implements Serializable {

    @SerializedName("firstImgUrl")
    public String firstImgUrl;// 第一张脸型图
    @SerializedName("secondImgUrl")
    public String secondImgUrl;// 第二张脸型图
    @SerializedName("bgImgUrl")
    public String bgImgUrl;// 大背景图
    @SerializedName("firstContent")
    public String firstContent;// 底部抬头
}
