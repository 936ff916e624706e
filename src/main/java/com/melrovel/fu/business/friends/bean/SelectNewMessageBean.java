package com.melrovel.fu.business.friends.bean;

public class SelectNewMessageBean implements IItemBaseBean{
    public String avatar;//图
    public String content;//文案
    /**
     * Shown only when the value is exactly "1".
     */
    public String showMessage;//是否展示 “1”展示
    public String routerUrl;//跳转路由
}
