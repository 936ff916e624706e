/*
 * Holds one page of red-packet invoice records with paging counters, plus a tip that has a title
 * and a router URL. Each record keeps its amount, time, state and any refusal reason as strings.
 */
package com.melrovel.fu.domain.redpacket;

import java.util.List;

public class RedPacketInvoiceBean {

    public int pageCount;

    public int pageIndex;

    public int pageSize;

    public List<InvoiceInfo> invoiceInfoList;

    public Tip tips;


    public class InvoiceInfo{
        public String invoiceId;
        public String invoiceTitle;
        public String invoiceTotal;
        public String invoiceTime;
        public String invoiceState;
        public String refuseReason;
    }
    
    public class Tip{
        public String title;
        public String routerUrl;
    }
    
}
