package com.melrovel.fu.business.lottery.model.lotteryproductdetail;

/**
 * 用户评论信息
 */
public class EvaluateInfoModel {

    /**
     * 标题
     */
    public String title;

    /**
     * 副标题
     */
    public String subtitle;

    /**
     * 用户头像地址
     */
    public String iconUrl;

    /**
     * 用户昵称
     */
    public String nickname;

    /**
     * 评论内容
     */
    public String content;

    /**
     * 跳转路由
     */
    public String routerUrl;
}
