package com.melrovel.fu.business.answer.model;

/**
 * One row in MyQuestionFragment. Rows with a null questionId ignore taps, and a tap saves
 * routerUrl for opening later.
 */
public class QuestionBean {

    /**
     * questionId : 订单明细id
     * status : 回答状态
     * goodsShortTitle : 商品短标题
     * goodsImageUrl : 商品图片
     * questionContent : 提问描述
     * questionSubmitTime : 提问时间
     * answerCount : 该问题的回答数量
     */

    public String questionId;
    public String status;
    public String goodsShortTitle;
    public String goodsImageUrl;
    public String questionContent;
    public String questionSubmitTime;
    public String answerCount;
    public String routerUrl;
}
