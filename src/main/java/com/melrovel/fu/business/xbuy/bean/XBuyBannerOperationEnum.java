/*
 * Maps the string operation codes sent for banners to three actions; equalsCode lets a raw code be
 * matched without parsing it first.
 */
package com.melrovel.fu.business.xbuy.bean;

public enum XBuyBannerOperationEnum {
    NONE("0","无操作"),
    DIALOG("1","弹出对话框"),
    ROUTER("2","跳转指定的URL");

    private String code;
    private String name;
    XBuyBannerOperationEnum(String code,String name){
        this.code = code;
        this.name = name;
    }

    /**
     * A null argument gives false, since String.equals returns false for null.
     */
    public boolean equalsCode(String code){
        return this.code.equals(code);
    }

    public String getCode() {
        return code;
    }
}
