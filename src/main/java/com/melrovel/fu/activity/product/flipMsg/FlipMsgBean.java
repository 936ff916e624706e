/*
 * One scrolling notice: an avatar image URL and its text.
 */
package com.melrovel.fu.activity.product.flipMsg;

/**
 * descripiton:滚动消息的bean
 */
public class FlipMsgBean {

    public String imageUrl;
    public String content;
}
