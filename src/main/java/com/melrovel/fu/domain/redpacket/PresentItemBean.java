/*
 * One gifted red-packet entry: goods, counts, refund and share flags. Its two person-count labels
 * depend on sendType: for "2" the stored counts are printed directly, while any other type is
 * treated as one recipient, so the labels show 0 or 1, decided only by whether unreceived packets
 * remain.
 */
package com.melrovel.fu.domain.redpacket;

public class PresentItemBean {
    private String redPacketCount;
    private String sendType;//转赠类型  1单个链接(送好友) 2分开转赠(送好友)
    private String hasRefund;//是否已退 1已退 其他 未退
    private String imageUrl;
    private String goodsName;
    private String skuCount;

    private String redPacketGiftId;

    private String receivedRedPacketCount;//已领取或兑换的红包数（为0表示无人领取）
    private int nonReceivedRedPacketCount;//未领取或兑换的红包数（为0表示所有红包都被领取）

    private String isShowSendRedPacket;//是否展示馈赠好友提示

    /**
     * The refund mark shows only for the exact code "1"; despite the capital letter this is an
     * ordinary instance method.
     */
    public boolean ShowRefund() {
        return "1".equals(hasRefund);
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIsShowSendRedPacket() {
        return isShowSendRedPacket;
    }

    public String getNonReceiveRedPacketPerson() {
        // Split sending prints the unreceived count as is, e.g. 3 gives "3人未领".
        if ("2".equals(sendType)) {
            return nonReceivedRedPacketCount + "人未领";
        }
        // One recipient: any unreceived packets mean that person has not claimed yet, so 0 gives
        // "0人未领" and 5 gives "1人未领".
        return nonReceivedRedPacketCount == 0 ? "0人未领" : "1人未领";

    }

    public int getNonReceivedRedPacketCount() {
        return nonReceivedRedPacketCount;
    }

    public String getReceivedRedPacketCount() {
        return receivedRedPacketCount;
    }

    public String getReceivedRedPacketPerson() {
        // The received count string is used as given, e.g. "4" gives "4人已领".
        if ("2".equals(sendType)) {
            return receivedRedPacketCount + "人已领";
        }
        // Mirrors the unreceived label: with none left the one recipient has claimed, giving
        // "1人已领", otherwise "0人已领"; receivedRedPacketCount is not read here.
        return nonReceivedRedPacketCount == 0 ? "1人已领" : "0人已领";
    }

    public String getRedPacketCount() {
        return redPacketCount;
    }

    public String getRedPacketGiftId() {
        return redPacketGiftId;
    }

    public String getSendType() {
        return sendType;
    }

    public String getSkuCount() {
        return skuCount;
    }

    /**
     * True only for the text "1"; a value such as "01" or null gives false.
     */
    public boolean onlyOneSku() {
        return "1".equals(skuCount);
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setHasRefund(String hasRefund) {
        this.hasRefund = hasRefund;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsShowSendRedPacket(String isShowSendRedPacket) {
        this.isShowSendRedPacket = isShowSendRedPacket;
    }

    public void setNonReceivedRedPacketCount(int nonReceivedRedPacketCount) {
        this.nonReceivedRedPacketCount = nonReceivedRedPacketCount;
    }

    public void setReceivedRedPacketCount(String receivedRedPacketCount) {
        this.receivedRedPacketCount = receivedRedPacketCount;
    }

    public void setRedPacketCount(String redPacketCount) {
        this.redPacketCount = redPacketCount;
    }

    public void setRedPacketGiftId(String redPacketGiftId) {
        this.redPacketGiftId = redPacketGiftId;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public void setSkuCount(String skuCount) {
        this.skuCount = skuCount;
    }

    /**
     * Only "1" enables the send-to-friend hint; the raw value is also available through
     * getIsShowSendRedPacket.
     */
    public boolean showSendRedPacket() {
        return "1".equals(isShowSendRedPacket);
    }
}
