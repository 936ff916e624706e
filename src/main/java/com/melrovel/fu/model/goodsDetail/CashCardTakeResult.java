/*
 * Result of taking a cash card: a leftTime string and a message.
 */
package com.melrovel.fu.model.goodsDetail;

public class CashCardTakeResult {

    /**
     * leftTime :
     * message : 领取成功
     */

    public String leftTime;
    public String message;

}
