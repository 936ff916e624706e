/*
 * Holds a titled list of allowance bill entries, each with an order id, a time, price text, a
 * title and a signBit string.
 */
package com.melrovel.fu.business.repurchase.bean;

import java.util.List;

public class AllowanceBillListBean {

    public String title;
    public List<AllowanceBillInfo> list;

    public class AllowanceBillInfo {

        public String orderId;
        public String time;
        public String priceStr;
        public String title;
        public String signBit;
    }
}
