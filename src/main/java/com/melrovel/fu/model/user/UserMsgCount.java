/*
 * Holds the user's message and order counters, parsed from a JSON string or set one at a time. The
 * getters and setters use payment-style names for some order counts: PaymentDue is notPayOrderNum,
 * PaymentRecv is toReceiveOrderNum and PaymentRefund is refundNum.
 */
package com.melrovel.fu.model.user;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMsgCount {

    public UserMsgCount() {

    }

    /**
     * Throws JSONException when jsonStr is not a JSON object. Each key is copied only when
     * present, so a missing key leaves its counter at 0. optInt turns a value that is not a number
     * into 0, so {"orderNum":"x"} sets orderNum to 0, while {"orderNum":"5"} sets it to 5.
     */
    public UserMsgCount(String jsonStr) throws JSONException {

        JSONObject jsonObject = new JSONObject(jsonStr);

        if (jsonObject.has("messageNum")) {
            this.messageNum = jsonObject.optInt("messageNum");
        }
        if (jsonObject.has("notCommentOrderNum")) {
            this.notCommentOrderNum = jsonObject.optInt("notCommentOrderNum");
        }
        if (jsonObject.has("notPayOrderNum")) {
            this.notPayOrderNum = jsonObject.optInt("notPayOrderNum");
        }
        if (jsonObject.has("notReadMessageNum")) {
            this.notReadMessageNum = jsonObject.optInt("notReadMessageNum");
        }
        if (jsonObject.has("orderNum")) {
            this.orderNum = jsonObject.optInt("orderNum");
        }
        if (jsonObject.has("refundNum")) {
            this.refundNum = jsonObject.optInt("refundNum");
        }
        if (jsonObject.has("toReceiveOrderNum")) {
            this.toReceiveOrderNum = jsonObject.optInt("toReceiveOrderNum");
        }
    }

    public int messageNum; // 消息总个数

    public int notCommentOrderNum; // 未评论订单个数

    public int notPayOrderNum; // 待付款订单数量

    public int notReadMessageNum; // 为读消息个数

    /**
     * No getter or setter covers this count; the JSON constructor fills it, and otherwise it is
     * read or written as a public field.
     */
    public int orderNum; // 订单总数量

    public int refundNum; // 退款订单个数

    public int toReceiveOrderNum; // 待收货订单数量


    /**
     * Returns the total message count, not the unread count, which getNotReadMessageNum returns.
     */
    public int getMsgNum() {
        return messageNum;
    }

    public int getNotCommentOrderNum() {
        return notCommentOrderNum;
    }

    public int getNotReadMessageNum() {
        return notReadMessageNum;
    }

    public int getPaymentDueNum() {
        return notPayOrderNum;
    }

    public int getPaymentRecvNum() {
        return toReceiveOrderNum;
    }

    public int getPaymentRefundNum() {
        return refundNum;
    }

    public void setMsgNum(int num) {
        this.messageNum = num;
    }

    public void setNotCommentOrderNum(int commentOrderNum) {
        this.notCommentOrderNum = commentOrderNum;
    }

    public void setNotReadMessageNum(int notReadMessageNum) {
        this.notReadMessageNum = notReadMessageNum;
    }

    public void setPaymentDueNum(int payDueNum) {
        this.notPayOrderNum = payDueNum;
    }

    public void setPaymentRecvNum(int payRecvFNum) {
        this.toReceiveOrderNum = payRecvFNum;
    }

    public void setPaymentRefundNum(int payRefundNum) {
        this.refundNum = payRefundNum;
    }
}
