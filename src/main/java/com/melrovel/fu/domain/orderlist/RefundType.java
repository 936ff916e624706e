/*
 * Holds the two refund type codes as string constants.
 */
package com.melrovel.fu.domain.orderlist;

public interface RefundType {
    String REFUND_CHOOSE = "1";

    String ONLY_REFUND = "2";
}
