/*
 * Holds the data of an order confirmation: the total price, address, invoice, appointment, and the
 * products grouped per merchant in a map keyed by merchant id string. Its initRelationMap adds no
 * pairs to the base class's relationMap.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;
import java.util.HashMap;
import java.util.Map;

public class BYOrderConfirmData extends BYBaseBean {
    /**
     * Java serialization compares this value, so changing it makes earlier serialized forms
     * unreadable.
     */
    private static final long serialVersionUID = -4279246550691432324L;

    // 总计金额
    private double sumPrice;
    private BYAddress address;
    private BYInvoice invoice;
    private BYAppointment appointInfo;

    public BYAppointment getAppointInfo() {
        return appointInfo;
    }

    public void setAppointInfo(BYAppointment appointInfo) {
        this.appointInfo = appointInfo;
    }

    // < 商家id(字符串), 商品群（分商家）>
    private Map<String, BYShoppingCartGroup> orderConfirmInfo = new HashMap<String, BYShoppingCartGroup>();

    public double getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }


    public BYAddress getAddress() {
        return address;
    }

    public void setAddress(BYAddress address) {
        this.address = address;
    }

    public BYInvoice getInvoice() {
        return invoice;
    }

    public void setInvoice(BYInvoice invoice) {
        this.invoice = invoice;
    }

    /**
     * Starts as an empty HashMap, so this returns null only after setOrderConfirmInfo(null).
     */
    public Map<String, BYShoppingCartGroup> getOrderConfirmInfo() {
        return orderConfirmInfo;
    }

    public void setOrderConfirmInfo(Map<String, BYShoppingCartGroup> orderConfirmInfo) {
        this.orderConfirmInfo = orderConfirmInfo;
    }

    @Override
    protected void initRelationMap() {
    }
}
