/*
 * Holds one question's id, text and answer count, all as strings.
 */
package com.melrovel.fu.model.goodsDetail;

public class QuestionInfo {
    /**
     * 问题Id
     */
    public String questionId;

    /**
     * 问题内容
     */
    public String questionContent;

    /**
     * 回答总数
     */
    public String answerCount;

}
