/*
 * Pairs a chosen red-packet count with its group id; both are set once in the constructor and have
 * no getters here.
 */
package com.melrovel.fu.domain.redpacket;

public class ExchangeChooseBean {
    private int redPacketCount;
    private String redPacketGroupId;

    public ExchangeChooseBean(int count,String groupId){
        redPacketCount = count ;
        redPacketGroupId = groupId ;
    }
}
