/*
 * Holds a delivery address as province, city and area id/name pairs plus a detail line, along with
 * a delivery status text and a router URL.
 */
package com.melrovel.fu.domain;

public class DeliveryAddressBean {

    public String provinceId;
    public String provinceName;
    public String cityId;
    public String cityName;
    public String areaId;
    public String areaName;
    public String detail;

    public String deliverStatus;
    public String routerUrl;
}
