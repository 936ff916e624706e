/*
 * Maps relation codes "1" to "4" to parent and child constants of two order kinds, matched by
 * exact code text.
 */
package com.melrovel.fu.domain.orderlist;


public enum OrderRelationEnum {

    PARENT("1", "买二返一母单"),

    CHILD("2", "买二返一子单"),

    NEW_USER_DISCOUNT_PARENT("3", "新手N折母单"),

    NEW_USER_DISCOUNT_CHILD("4", "新手N折子单");

    private String code;

    private String name;

    private OrderRelationEnum(String code, String name) {

        this.code = code;

        this.name = name;

    }

    /**
     * Exact, case-sensitive match; a null argument returns false.
     */
    public boolean equalsCode(String code) {

        return this.code.equals(code);

    }

    public String getCode() {

        return code;

    }

}
