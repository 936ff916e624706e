/*
 * Callback through which the invoice list asks its host to cancel an application.
 */
package com.melrovel.fu.activity.redpacket;

public interface RedPacketInvoiceApplyCancleListener {
    public void onApplyCancel(String batchId, int position);
}
