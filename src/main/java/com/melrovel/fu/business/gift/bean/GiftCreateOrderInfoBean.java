/*
 * Carries the fields for creating a gift order: product id and count, send and use options,
 * optional custom product data, the chosen cover and message, and their audit ids when
 * resubmitting after a violation.
 */
package com.melrovel.fu.business.gift.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftCreateOrderInfoBean {
    public String suId;
    public String num;
    /**
     * Each SerializedName here repeats its own field name, so the JSON key is the same as it would
     * be without the annotation.
     */
    @SerializedName("bagSendType")
    public String bagSendType;
    public String isUse;
    public String password;
    @SerializedName("customCoffeeId")
    public String customCoffeeId; // 专供定制id
    @SerializedName("customProductId")
    public String customProductId; // 专供商品id，二次定制过程查询专供定制信息

    public String customStr; // 二次定制文字
    public List<String> imgTypeList; // 图片类型 1= 用户上传 2=获取缩略图 3=获取放大图
    public List<String> imgList; // 根据图片类型传参（1=urlKey 2=像素化放大倍数 3=拉伸宽高值）

    //用于祝福语违规情况下重新提交，其他场景传空
    public String giftPackageCoverImgUrlAuditId;
    public String giftPackageOkuruKotobaAuditId;
    public String remainder; // 0表示勾选，1表示没
    public String giftPackageCoverImgUrl; // 自定义封面url
    public String giftPackageOkuruKotoba; // 自定义寄语 寄语文案

    @SerializedName("extendInfo")
    public String extendInfo; // 商品customId+服务预约(非必传).该字段只限服务预约用
}
