/*
 * Lists product types "1" through "8" for order-list items, where OTHERS takes "8".
 */
package com.melrovel.fu.domain.orderlist;


public enum ProductType4OrderListEnum {

    NORMAL("1", "普通商品"),

    NEWUSER("2", "新手专享"),

    COFFEE("3", "咖啡商品"),

    DESIGN("4", "定制商品"),

    YQP("5", "一起拼或拼团"),

    LADDER("6","阶梯团商品"),

    CASHBACK("7", "返现商品"),

    OTHERS("8", "其他商品");

    private String code;

    private String name;

    private ProductType4OrderListEnum(String code, String name) {

        this.code = code;

        this.name = name;

    }

    /**
     * A string such as ProductListBean.productType matches only when it equals the code exactly,
     * for example "3" but not "03".
     */
    public boolean equalsCode(String code) {

        return this.code.equals(code);

    }

    public String getCode() {

        return code;

    }

}
