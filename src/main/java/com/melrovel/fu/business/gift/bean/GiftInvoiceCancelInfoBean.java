package com.melrovel.fu.business.gift.bean;

/**
 * @Description: 礼品订单发票取消返回数据
 */
public class GiftInvoiceCancelInfoBean {

    /**
     * 发票详情
     */
    public GiftInvoiceInfoListBean.InvoiceInfoBean invoiceInfo;


}
