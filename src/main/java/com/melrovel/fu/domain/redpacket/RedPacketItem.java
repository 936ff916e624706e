/*
 * Pairs a suId with a red-packet id behind getters and setters. The no-argument constructor leaves
 * both fields null so they can be set later.
 */
package com.melrovel.fu.domain.redpacket;

public class RedPacketItem {
    private String suId;
    private String redPacketId;

    public RedPacketItem(String suId, String redPacketId) {
        this.suId = suId;
        this.redPacketId = redPacketId;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public String getSuId() {
        return suId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public RedPacketItem() {
    }
}
