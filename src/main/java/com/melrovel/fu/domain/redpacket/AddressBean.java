/*
 * Plain holder for a delivery address with id, receiver, mobile and address text, read and written
 * only through getters and setters; ExchangeBean and ExchangeSuccessBean both embed it.
 */
package com.melrovel.fu.domain.redpacket;

/**
 * @Description 收货地址信息
 */
public class AddressBean {
    /**
     * Returned through ExchangeBean.getAddressId, which yields null when no AddressBean is set.
     */
    private String addressId;
    private String receiver;
    private String mobile;
    private String address;

    public String getAddress() {
        return address;
    }

    public String getAddressId() {
        return addressId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }
}
