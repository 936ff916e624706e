/*
 * Extends an order with its discount, receiver address, merchant, express and invoice details.
 * Each nested object starts as a new empty instance, so after the no-argument constructor every
 * getter returns a non-null object. The full constructor hands the order fields to BYOrder and
 * replaces receiver, merchant and express info with its arguments, leaving the invoice defaults in
 * place.
 */
package com.melrovel.fu.domain;

public class BYOrderDetail extends BYOrder {

    private double discount;// 优惠 为负数

    // 收货人信息
    private BYAddress receiverInfo = new BYAddress();

    // 商家信息 merchant
    private BYMerchant merchantInfo = new BYMerchant();

    // 物流信息
    private BYExpress expressInfo = new BYExpress();

    // 发票信息
    private boolean isInvoiceNeed = false;
    private BYInvoice invoiceInfo = new BYInvoice();

    public BYOrderDetail() {

    }

    /**
     * Passing null for any of the three infos replaces its non-null default.
     */
    public BYOrderDetail(long orderID, long userID, int orderStatus, String orderTime, int sumPrice,
                         BYAddress receiverInfo, BYMerchant merchantInfo, BYExpress expressInfo) {
        super(orderID, userID, orderStatus, orderTime, sumPrice);
        this.receiverInfo = receiverInfo;
        this.merchantInfo = merchantInfo;
        this.expressInfo = expressInfo;
    }

    public double getDiscount() {
        return discount;
    }

    public BYAddress getReceiverInfo() {
        return receiverInfo;
    }

    public void setReceiverInfo(BYAddress receiverInfo) {
        this.receiverInfo = receiverInfo;
    }


    /**
     * Overrides the BYOrder accessor so reads and writes use this class's own merchantInfo field.
     */
    @Override
    public BYMerchant getMerchantInfo() {
        return merchantInfo;
    }

    @Override
    public void setMerchantInfo(BYMerchant merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public BYExpress getExpressInfo() {
        return expressInfo;
    }

    public void setExpressInfo(BYExpress expressInfo) {
        this.expressInfo = expressInfo;
    }

    public BYInvoice getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(BYInvoice invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }


    public boolean isInvoiceNeed() {
        return isInvoiceNeed;
    }

    public void setInvoiceNeed(boolean isInvoiceNeed) {
        this.isInvoiceNeed = isInvoiceNeed;
    }

    @Override
    public String toString() {
        // Lists only the three nested objects, not the discount or invoice fields.
        return "BYOrderDetail [receiverInfo=" + receiverInfo
                + ", merchantInfo=" + merchantInfo + ", expressInfo="
                + expressInfo + "]";
    }

}
