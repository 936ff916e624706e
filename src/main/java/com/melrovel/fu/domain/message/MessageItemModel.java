/*
 * Describes one message entry as Gson reads it from JSON, with each field mapped by its
 * @SerializedName key. MsgExt nests the order and refund data that some messages carry, and
 * MessageListModel holds a page of these entries.
 */
package com.melrovel.fu.domain.message;

import com.google.gson.annotations.SerializedName;

public class MessageItemModel {
    @SerializedName("content")
    public String content;          // 文字内容
    @SerializedName("time")
    public String time;             // 消息产生时间
    @SerializedName("userID")
    public String userID;           // userId
    @SerializedName("image")
    public String image;                // 文字按下的时候弹出的图
    @SerializedName("messageType")
    public String messageType;      // text-文字；image-文字+图片
    @SerializedName("isRead")
    public int isRead;
    @SerializedName("toast")
    public String toast;

    @SerializedName("msgExt")
    public MsgExt msgExt;

    public static class MsgExt {
        @SerializedName("orderId")
        public String orderId;          // 订单id
        @SerializedName("refundProgressUrl")
        public String refundProgressUrl;    // 退款不同进度跳转url
        @SerializedName("refundId")
        public String refundId;         // 退款id
    }
}
