/*
 * Serializable delivery address holding the receiver's name and phone, then province, city and
 * area, each as a name plus an id, followed by the detailed address text and a combined address
 * string.
 */
package com.melrovel.fu.domain.shopcar;

import java.io.Serializable;

public class Address implements Serializable {
    private static final long serialVersionUID = 6484551823529923255L;
    /**
     * 收货人姓名
     */
    public String receiver;
    /**
     * 手机号
     */
    public String phone;
    /**
     * 省
     */
    public String province_name;
    /**
     * 省id
     */
    public String province_id;
    /**
     * 市
     */
    public String city_name;
    /**
     * 市id
     */
    public String city_id;
    /**
     * 地区
     */
    public String area_name;
    /**
     * 地区id
     */
    public String areaId;
    /**
     * 详细地址
     */
    public String addr_area;
    /**
     * 地址查询需要
     */
    public String address;

    /**
     * The only numeric field; it stays 0 when the source data omits it.
     */
    public int addressId;
}
