/*
 * Lists seven order status codes, "1" through "7", each matched by exact text comparison with its
 * code.
 */
package com.melrovel.fu.domain.orderlist;


public enum OrderStatusEnum {

    NEED_PAY("1", "待付款"),

    PAID("2", "已付款"),

    PRODUCING("3", "生产中"),

    DELIVERED("4", "已发货"),

    RECEIVED("5", "已收货"),

    CLOSED("6", "交易关闭"),

    SUCCESS("7", "交易完成");

    private String code;

    private String name;

    private OrderStatusEnum(String code, String name) {

        this.code = code;

        this.name = name;

    }

    /**
     * Compares with String.equals, so " 2" or null never match.
     */
    public boolean equalsCode(String code) {

        return this.code.equals(code);

    }

    public String getCode() {

        return code;

    }

}
