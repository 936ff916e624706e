/*
 * Gson model for building a composed share image. It holds a background, up to five avatar URLs
 * with their names, names only for the sixth to tenth people, a recipient list, a business type
 * and a long image scene.
 */
package com.melrovel.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 合成的分享图参数bean
 */

public class ShareSourceSyntheticImgBean extends ShareSourceBean1 {
    @SerializedName("bgImgUrl")
    public String bgImgUrl;// 大背景图

    @SerializedName("firstImgUrl")
    public String firstImgUrl;// 被添加人头像

    @SerializedName("firstContent")
    public String firstContent;// 添加第一个默认带着申请人

    @SerializedName("secondImgUrl")
    public String secondImgUrl;// 第二个被添加人头像

    @SerializedName("secondContent")
    public String secondContent;// 第二个添加人名称

    @SerializedName("thirdImgUrl")
    public String thirdImgUrl;// 第三个被添加人头像

    @SerializedName("thirdContent")
    public String thirdContent;// 第三个添加人名称

    @SerializedName("fourthImgUrl")
    public String fourthImgUrl;// 第四个被添加人头像

    @SerializedName("fourthContent")
    public String fourthContent;// 第四个添加人名称

    @SerializedName("fifthImgUrl")
    public String fifthImgUrl;// 第五个被添加人头像

    /**
     * The fifth name is read from the JSON key fiveContent, not fifthContent, unlike the
     * fifthImgUrl key above it.
     */
    @SerializedName("fiveContent")
    public String fiveContent;// 第五个添加人名称

    @SerializedName("sixContent")
    public String sixContent;// 第六个添加人名称

    @SerializedName("sevenContent")
    public String sevenContent;// 第七个添加人名称

    @SerializedName("eightContent")
    public String eightContent;// 第八个添加人名称

    @SerializedName("nineContent")
    public String nineContent;// 第九个添加人名称

    @SerializedName("tenContent")
    public String tenContent;// 第十个添加人名称

    @SerializedName("recipients")
    public List<String> recipients;// 申请人集合

    /**
     * Gson creates this class through its implicit no-argument constructor. A missing
     * shareBusinessType key therefore leaves 0, and a missing longImgScene key keeps the
     * initializer's value of 1.
     */
    @SerializedName("shareBusinessType")
    public int shareBusinessType; //脸型1，热度2，星座3

    /**
     * 长图场景：1分享 2申请
     */
    @SerializedName("longImgScene")
    public int longImgScene = 1; // 默认是分享场景
}
