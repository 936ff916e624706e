/*
 * Carries the invoice section of order confirmation: the chosen option and type, contact and tax
 * fields, and the product lists shown in the electronic and paper invoice dialogs.
 */
package com.melrovel.fu.model.order;

import java.util.List;

// 发票信息
public class InvoiceModel {

    //提交订单时需要传  0 纸质配送 1 电子 2.不开发票
    public int invoiceOption = 0;

    /**
     * Like invoiceOption above, this starts at 0, and it stays 0 when the JSON omits the key
     * because Gson builds the object through its no-arg constructor.
     */
    public int invoiceType = 0; //0 个人 1 企业

    public String invoiceOptionSupport;
    public String invoiceOptionDefault;
    public String invoiceEmail;
    public String invoicePhone;
    public String invoiceTitle;
    public String invoiceTotal;
    public String invoiceTaxpayerNo;//企业纳税人号

    public InvoiceProductDialogModel electronInvoiceProductDialog;
    public InvoiceProductDialogModel paperInvoiceProductDialog;

    public static class InvoiceProductDialogModel{
        public String title;//标题
        public String btnText;//父底部按钮文案
        public List<InvoiceProductBean> list;
    }

    public static class InvoiceProductBean{
        public String image;
        public String productName;
        public String productSpec;//规格文案
    }
}
