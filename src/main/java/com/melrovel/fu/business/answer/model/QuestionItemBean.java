/*
 * One question row in a product's question list: id, update time, answer count and text. It can
 * also carry the latest answer and a routerUrl.
 */
package com.melrovel.fu.business.answer.model;

public class QuestionItemBean {

    /**
     * questionId : 58511871-61c48f293a15c3466511516ad1c14876
     * updateTime : 更新时间
     * answersCount : 5
     * questionContent : 问题
     * latestAnswer : {"answerId":"1","answerContent":"回答"}
     */

    public String questionId;
    public String updateTime;
    public String answersCount;
    public String questionContent;
    /**
     * Only the id and text of the newest answer; may be null when there are no answers.
     */
    public LatestAnswer latestAnswer;

    public String routerUrl;

    public static class LatestAnswer {
        /**
         * answerId : 1
         * answerContent : 回答
         */

        public String answerId;
        public String answerContent;
    }
}
