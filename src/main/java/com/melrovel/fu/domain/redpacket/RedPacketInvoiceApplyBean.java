/*
 * Groups an address, invoice details and an invoice total string for one red-packet invoice
 * application.
 */
package com.melrovel.fu.domain.redpacket;

import com.melrovel.fu.domain.InvoiceBean;

public class RedPacketInvoiceApplyBean {
    public AddressBean address;
    public InvoiceBean invoiceInfo;
    public String invoiceTotal;
}
