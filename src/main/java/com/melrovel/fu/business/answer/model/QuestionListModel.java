/*
 * One page of questions for a single product. It carries paging strings, the product id and its
 * question count, the goods image and title, and QuestionItemBean rows.
 */
package com.melrovel.fu.business.answer.model;

import java.util.List;

public class QuestionListModel {

    /**
     * pageSize : sting
     * pageIndex : 5
     * productQuestionsCount : 5
     * productId : sting
     * pageCount : 5
     * questionList : [{"questionId":"1","updateTime":"更新时间","answersCount":"5","questionContent":"问题","latestAnswer":{"answerId":"1","answerContent":"回答"}}]
     */

    public String pageSize;
    public String pageIndex;
    public String productQuestionsCount;
    public String productId;
    public String pageCount;
    public String goodsImageUrl;
    public String goodsShortTitle;
    /**
     * Rows of this page; may be null if the response omits them.
     */
    public List<QuestionItemBean> questionList;

}
