package com.melrovel.fu.business.answer.model;

/**
 * One invitation to answer a question. Every field, answerStatus included, is a string.
 */
public class InvitationBean {

    /**
     * questionId : 订单明细id,唯一
     * goodsShortTitle : 短标题
     * goodsImageUrl : 图片
     * questionContent : 问题描述
     * answerStatus : 回答状态
     * questionSubmitTime : 提交问题的时间
     */

    public String questionId;
    public String goodsShortTitle;
    public String goodsImageUrl;
    public String questionContent;
    public String answerStatus;
    public String questionSubmitTime;
    public String routerUrl;
}
