/*
 * Wraps the list of refund orders in a single field.
 */
package com.melrovel.fu.domain.refundlist;

import java.util.List;

public class RefundListInfo {
    public List<RefundOrder> refundOrderList;
}
