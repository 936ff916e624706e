/*
 * Event carrying fragmentData after an answer check succeeds.
 */
package com.melrovel.fu.business.answer.model;

/**
 * 描述
 * 回答校验成功的事件
 */

public class AnswerCheckSuccessEvent {
    public String fragmentData;
}
