/*
 * Holds the lowest and highest message ids, as strings, for paging.
 */
package com.melrovel.fu.business.friends.bean;

public class MessageRangeModel {
    public String minMsgId;
    public String maxMsgId;//msgId, 用于分页
}
