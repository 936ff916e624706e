/*
 * Holds the result of submitting a red-packet order: the order id, the gift id, and a completion
 * flag that completePay() reduces to a boolean.
 */
package com.melrovel.fu.domain.redpacket;

public class RedPacketOrderSubmitBean {

    private String completePay;//是否支付完成 1是 2否 是:跳转到支付成功页:去支付
    private String redPacketGiftId;
    private String redPacketOrderId;

    /**
     * Only the string "1" yields true; "2", null or any other value yields false.
     */
    public boolean completePay(){
        return "1".equals(completePay);
    }

    public String getCompletePay() {
        return completePay;
    }

    public String getRedPacketGiftId() {
        return redPacketGiftId;
    }

    public String getRedPacketOrderId() {
        return redPacketOrderId;
    }

    public void setCompletePay(String completePay) {
        this.completePay = completePay;
    }

    public void setRedPacketGiftId(String redPacketGiftId) {
        this.redPacketGiftId = redPacketGiftId;
    }

    public void setRedPacketOrderId(String redPacketOrderId) {
        this.redPacketOrderId = redPacketOrderId;
    }
}
