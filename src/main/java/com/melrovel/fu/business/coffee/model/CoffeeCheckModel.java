package com.melrovel.fu.business.coffee.model;

/**
 * description: 极简主义私人定制校验实体类
 */
public class CoffeeCheckModel {
    /**
     * 获秘密定制活动地址
     */
    public String routerUrl;
}
