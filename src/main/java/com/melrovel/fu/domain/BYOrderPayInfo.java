package com.melrovel.fu.domain;

/**
 * Data for paying one or more orders: the merged pay code and total price, plus the receiver.
 */
public class BYOrderPayInfo {

    private String orderIds;
    private String orderPayCode;
    private double orderPrice;
    private String receiver;
    private String phone;
    private String provinceName;
    private String cityName;
    private String areaName;
    private String address;

    public BYOrderPayInfo(String orderIds, String orderPayCode, double orderPrice, String receiver,
                          String phone, String provinceName, String cityName, String areaName,
                          String address) {
        this.orderIds = orderIds;
        this.orderPayCode = orderPayCode;
        this.orderPrice = orderPrice;
        this.receiver = receiver;
        this.phone = phone;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.areaName = areaName;
        this.address = address;
    }

    public String getOrderPayCode() {
        return orderPayCode;
    }

    public double getOrderPrice() {
        return orderPrice;
    }
}
