/*
 * Holds the invoice choices for an order: type, option, title, amount, content, contact phone and
 * email, taxpayer number and address id. Two flags tell whether paper and electronic invoices are
 * supported.
 */
package com.melrovel.fu.domain;

public class InvoiceBean {
    public int invoiceType;

    public int invoiceOption;

    public String invoiceTitle;// 发票抬头
    public String invoiceTotal;// 发票总金额
    public String invoiceContent;// 开票内容
    public String invoicePhone; // 手机号
    public String invoiceEmail; // 邮箱账号
    public String invoiceTaxpayerNo;
    public String addressId; // 收货地址ID

    public String supportPaperInvoice; // 1 是支持纸质发票
    public String supportEInvoice; // 1 是支持电子发票

    public String redPacketOrderId;  //订单id

    /**
     * True only for the exact text "1"; null, empty or any other value counts as unsupported, and
     * getSupportElectron follows the same rule.
     */
    public boolean getSupportPaper() {
        return supportPaperInvoice != null && supportPaperInvoice.equals("1");
    }

    public boolean getSupportElectron() {
        return supportEInvoice != null && supportEInvoice.equals("1");
    }

}
