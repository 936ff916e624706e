/*
 * Serializable long-image share data: a scene value defaulting to 1, five image URLs, a background
 * URL, five text slots and a price. The inherited transient bitmap is dropped on serialization.
 */
package com.melrovel.share.model;

import java.io.Serializable;

/**
 * 长图分享
 */
public class LongImgBean extends ShareBean implements Serializable {

    //使用场景
    public int longImgScene=1;

    public String firstImgUrl;
    public String secondImgUrl;
    public String thirdImgUrl;

    public String forthImgUrl;

    public String fifthImgUrl;

    //背景图片地址
    public String bgImgUrl;

    //第一个位置文案
    public String firstContent;
    //第二个位置文案
    public String secondContent;
    //第三个位置文案
    public String thirdContent;
    //第四个位置文案
    public String fourthContent;
    //第五个位置文案
    public String fifthContent;
    //价格
    public String priceStr;
}
