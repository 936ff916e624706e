/*
 * Result of a completed exchange: the new order id and the delivery address used, as this
 * package's AddressBean, with plain getters and setters.
 */
package com.melrovel.fu.domain.redpacket;

public class ExchangeSuccessBean {

    private String orderId;
    private AddressBean addressInfo;

    public AddressBean getAddressInfo() {
        return addressInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setAddressInfo(AddressBean addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
