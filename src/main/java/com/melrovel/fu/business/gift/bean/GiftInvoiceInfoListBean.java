/*
 * Holds one page of invoice data for the orders under a gift order. Each entry pairs the goods and
 * their prices with that order's invoice state, options and charge dialogs. Paging counters and a
 * shared tip sit at the top level.
 */
package com.melrovel.fu.business.gift.bean;

import com.melrovel.fu.model.order.InvoiceModel;

import java.util.List;

public class GiftInvoiceInfoListBean {

    /**
     * 此次礼订单下属订单 发票信息和订单商品信息
     **/
    public List<GiftInvoiceInfoBean>  giftInvoiceList;

    /**
     * Paging counters for giftInvoiceList; pageIndex and pageSize describe the page returned.
     */
    public int pageCount;
    public int pageIndex;
    public int pageSize;

    public String invoiceTip; //发票申请流程 提示说明，免费的统一提示，如果有收费，则提示可能产生额外费用


    /**
     * The nested classes are static, so other beans can refer to InvoiceInfoBean directly, as the
     * apply and cancel beans do.
     */
    public static class GiftInvoiceInfoBean {

        public GoodsInfoBean goodsInfo;
        public InvoiceInfoBean invoiceInfo;
        public String vitualOrderId;

    }

    public static class InvoiceInfoBean {


        /**
         * 1:未申请  2：已申请  3，已开具    4 拒绝开具  5,以开票，不可补开发票
         */
        public String invoiceState;


        public String invoiceId;


        //付款金额
        public String invoiceTotal;

        //日期
        public String invoiceTime;

        // 0: 不支持 1:纸质发票 2:电子发票 3:纸质与电子发票
        public String invoiceOptionSupport;

        //默认的发票类型 "0:不支持;1:纸质发票;2:电子发票"
        //枚举说明 InvoiceModel.InvoiceType
        public String invoiceOptionDefault;

        // (拒绝开具 需要时后台返回原因)
        public String refuseReason;

        //"纸质普通发票"是收费的弹窗
        public InvoiceModel.InvoiceProductDialogModel paperInvoiceProductDialog;
        /**
         * Counterpart of paperInvoiceProductDialog for the electronic option, with the same
         * InvoiceModel type.
         */
        public InvoiceModel.InvoiceProductDialogModel electronInvoiceProductDialog;

        public String invoiceTitle;


    }

    public static class GoodsInfoBean {

        public String name;

        public String imageUrl;

        public String standards;

        public String suNum;

        public String priceCent;

        public String priceStr;

        public String totalPriceStr;

        public String supplierId;

    }

}
