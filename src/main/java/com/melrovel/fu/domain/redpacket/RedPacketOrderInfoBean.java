/*
 * Holds preformatted price strings and a payment success tip. Each price getter puts the yuan sign
 * in front of the stored text.
 */
package com.melrovel.fu.domain.redpacket;

public class RedPacketOrderInfoBean {

    private String originalPriceStr;
    private String remainderPriceStr;
    private String totalPriceStr;
    private String paySuccessTip;

    /**
     * Plain concatenation: "12.50" yields "¥12.50", and an unset field yields "¥null" because null
     * is not checked. The two other price getters behave the same way.
     */
    public String getOriginalPriceStr() {
        return "¥"+originalPriceStr;
    }

    public String getPaySuccessTip() {
        return paySuccessTip;
    }

    public String getRemainderPriceStr() {
        return "¥"+remainderPriceStr;
    }

    public String getTotalPriceStr() {
        return "¥"+totalPriceStr;
    }

    public void setOriginalPriceStr(String originalPriceStr) {
        this.originalPriceStr = originalPriceStr;
    }

    public void setPaySuccessTip(String paySuccessTip) {
        this.paySuccessTip = paySuccessTip;
    }

    public void setRemainderPriceStr(String remainderPriceStr) {
        this.remainderPriceStr = remainderPriceStr;
    }

    public void setTotalPriceStr(String totalPriceStr) {
        this.totalPriceStr = totalPriceStr;
    }
}
