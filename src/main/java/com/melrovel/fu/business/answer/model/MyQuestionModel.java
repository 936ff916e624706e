/*
 * One page of the user's questions. MyQuestionFragment parses pageIndex and pageCount with
 * Integer.parseInt and treats a null pageCount as the last page.
 */
package com.melrovel.fu.business.answer.model;

import java.util.List;

public class MyQuestionModel {

    /**
     * pageSize : string
     * pageCount : 5
     * pageIndex : 5
     * questionList : [{"questionId":"订单明细id","status":"回答状态","goodsShortTitle":"商品短标题","goodsImageUrl":"商品图片","questionContent":"提问描述","questionSubmitTime":"提问时间","answerCount":"该问题的回答数量"}]
     */

    public String pageSize;
    public String pageCount;
    public String pageIndex;
    public List<QuestionBean> questionList;

}
