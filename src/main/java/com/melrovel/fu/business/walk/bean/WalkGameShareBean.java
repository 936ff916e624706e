/*
 * Content for the generated share picture referenced by WalkGameDetailBean.sharePicture:
 * background, avatar and nickname, invite and tip texts, and the mini-program code image with its
 * caption.
 */
package com.melrovel.fu.business.walk.bean;

public class WalkGameShareBean {
    /**
     * 图片背景地址
     */
    public String backgroundImageUrl;

    /**
     * 头像
     */
    public String icon;

    /**
     * 邀请文案
     */
    public String inviteText;

    /**
     * 小程序分享Url，点击进入小游戏主页
     */
    public String miniCodeUrl;

    /**
     * 昵称
     */
    public String nickName;

    /**
     * 提示1：含有的提示文案
     */
    public String shareTip1;

    /**
     * 提示2：含有的提示文案
     */
    public String shareTip2;

    /**
     * 小程序分享文案
     */
    public String miniCodeTip;

    /**
     * 是否使用默认图片
     */
    public String useDefaultImage;
}
