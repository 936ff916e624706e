/*
 * Serializable set of string parameters carried when a moment card is clicked; per the field
 * comments, they decide how and where the jump goes.
 */
package com.melrovel.fu.business.friends.bean;

import java.io.Serializable;

public class JumpCardParamModel implements Serializable{

    /**
     * All fields are strings, including the numeric-looking jump type and index codes, so compare
     * them with equals.
     */
    public String supplierId;
    public String designId;
    public String suId;
    public String routerUrl;
    public String spmParam;
    public String imageBrowserSpmParam;
    /**
     * 点击朋友圈卡片透传1 标识点击的卡片类型，跳转到商品详情页面时注意->1为老流程，直接跳转；
     * 2为请求card接口，然后进行跳转
     */
    public String postCardJumpType;

    /**
     * 点击朋友圈卡片图片透传2。 1、 postCardJumpType字段为1时，直接拼接到routerUrl里面；2、
     * postCardJumpType字段为2时，请求card接口
     */
    public String productPointIndex;
    /**
     * 朋友圈时光轴的类型 广告为6
     */
    public String momentType;
    /**
     * 点击朋友圈卡片，若点击的动态有coffeeShopId，则带到商品详情页
     */
    public String coffeeShopId;

    /**
     * 点击朋友圈卡片，若点击的动态有friendId，则带到商品详情页->friendId由后台判断有值时返回，如果有值，从静态卡跳进详情页时，要拼上
     */
    public String friendId;

    public String goodsDetailPointIndex;


}
