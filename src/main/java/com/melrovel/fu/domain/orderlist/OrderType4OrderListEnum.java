/*
 * Lists the order-list order types "0" through "6", which are compared as text through equalsCode.
 */
package com.melrovel.fu.domain.orderlist;


public enum OrderType4OrderListEnum {

    NORMAL("0", "普通订单"),

    REPLACE("1", "换货订单"),

    GROUP("2", "拼团订单"),

    REDPACKET("3", "实物红包兑换订单"),

    YQP("4", "一起拼订单"),

    CASHBACK("5", "抽奖订单"),
    LADDER("6", "一起拼-阶梯团订单");

    private String code;

    private String name;

    private OrderType4OrderListEnum(String code, String name) {

        this.code = code;

        this.name = name;

    }

    /**
     * Returns false for null, or for a code written with padding such as "02".
     */
    public boolean equalsCode(String code) {

        return this.code.equals(code);

    }

    public String getCode() {

        return code;

    }

}
