/*
 * One receiver row: avatar, name, status code and text, time and given message.
 */
package com.melrovel.fu.business.gift.bean;

public class GiftReceiverBean {

    public String imageUrl;
    public String receiverStatus; //赠送状态
    public String givenMessageStr;
    public String receiverName;
    public String receiveTimeStr;
    public String receiverStatusStr;
}
