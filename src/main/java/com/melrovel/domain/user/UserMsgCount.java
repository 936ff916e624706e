/*
 * Holds user counters and flags as strings from Gson, with getters that turn six of the counts
 * into ints. Each getter parses with Integer.parseInt and falls back to 0 on
 * NumberFormatException, which also covers a null field. So "5" gives 5, while null, "", " 5" or
 * "3000000000" give 0. orderNum, hasRedPacket and hasPrivilegeAmount have no getter and stay
 * strings.
 */
package com.melrovel.domain.user;

import com.google.gson.annotations.SerializedName;

public class UserMsgCount {
    /**
     * 退款的订单数
     */
    @SerializedName("refundNum")
    public String refundNum;
    /**
     * 待支付
     */
    @SerializedName("notPayOrderNum")
    public String notPayOrderNum;
    /**
     * 订单总数
     */
    @SerializedName("orderNum")
    public String orderNum;
    /**
     * 消息总数
     */
    @SerializedName("messageNum")
    public String messageNum;
    /**
     * 是否有红包
     */
    @SerializedName("hasRedPacket")
    public String hasRedPacket;
    /**
     * 是否有礼券
     */
    @SerializedName("hasPrivilegeAmount")
    public String hasPrivilegeAmount;
    /**
     * 待评价的订单数
     */
    @SerializedName("notCommentOrderNum")
    public String notCommentOrderNum;
    /**
     * 未读消息数
     */
    @SerializedName("notReadMessageNum")
    public String notReadMessageNum;

    /**
     * 待收货的订单数
     */
    @SerializedName("toReceiveOrderNum")
    public String toReceiveOrderNum;


    /**
     * Reads messageNum, the total count, not notReadMessageNum.
     */
    public int getMsgNum(){
        int num = 0;
        try {
            num = Integer.parseInt(messageNum);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return num;
    }

    public int getNotCommentOrderNum(){
        int num = 0;
        try {
            num = Integer.parseInt(notCommentOrderNum);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return num;
    }

    public int getNotReadMessageNum(){
        int num = 0;
        try {
            num = Integer.parseInt(notReadMessageNum);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * The three Payment getters read order fields: notPayOrderNum here, then toReceiveOrderNum and
     * refundNum below.
     */
    public int getPaymentDueNum(){
        int paymentDueNum = 0;
        try {
            paymentDueNum = Integer.parseInt(notPayOrderNum);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return paymentDueNum;
    }

    public int getPaymentRecvNum(){
        int paymentRecvNum = 0;
        try {
            paymentRecvNum = Integer.parseInt(toReceiveOrderNum);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return paymentRecvNum;
    }

    public int getPaymentRefundNum(){
        int paymentRefundNum = 0;
        try {
            paymentRefundNum = Integer.parseInt(refundNum);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return paymentRefundNum;
    }

}
