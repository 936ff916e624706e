package com.melrovel.fu.business.answer.model;

/**
 * One entry in the user's answer list. Every field, status and gold included, is a string, so
 * numbers must be parsed by the caller.
 */
public class AnswerBean {

    /**
     * questionId : 67d2e45d93d2bdbb5892e2b4b828cd58bb0ba38d
     * answerId : 1a76b0e5d1a66d9783a16f2e4640c2b44fd00eb1
     * status : 1
     * goodsShortTitle : ✓质量优选 -- 羽绒服 男士短款立领舒适连帽修身空气层羽绒服秋冬季款羽绒外套 短款外套 冬季 羽绒服 秋季 加厚 保暖
     * questionContent : 这个衣服泠杀吗？
     * answerContent : 不冷。
     * gold : 1500
     */

    public String questionId;
    public String answerId;
    public String status;
    public String goodsShortTitle;
    public String goodsImageUrl;
    public String questionContent;
    public String answerContent;
    public String gold;
    public String routerUrl;

}
