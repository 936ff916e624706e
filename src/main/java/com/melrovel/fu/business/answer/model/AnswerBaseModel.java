package com.melrovel.fu.business.answer.model;

/**
 * 描述
 * 有题目页面的回答base
 */
public class AnswerBaseModel {

    /**
     * message : 1
     */

    public String message;

}
