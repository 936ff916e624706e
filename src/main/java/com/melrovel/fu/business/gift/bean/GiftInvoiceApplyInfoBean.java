package com.melrovel.fu.business.gift.bean;

/**
 * <pre>
 *     desc   : 发票申请详情页都需要用到此bean类
 * </pre>
 */
public class GiftInvoiceApplyInfoBean {

    /**
     * 发票详情
     */
    public GiftInvoiceInfoListBean.InvoiceInfoBean invoiceInfo;

}
