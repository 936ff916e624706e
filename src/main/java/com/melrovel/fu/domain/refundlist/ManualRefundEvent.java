package com.melrovel.fu.domain.refundlist;

/**
 * 人工退款刷新Event
 */

public class ManualRefundEvent {

    /**
     * The status value this refresh event carries, set by the constructor.
     */
    public int type ;

    /**
     * @param type ManualRefundStatus type
     */
    public ManualRefundEvent(int type){
        this.type = type;
    }
}
