package com.melrovel.fu.model;

/**
 * <p>
 * Description:新人优惠进入APP后的key值，提交给后台后，后台返回可以获取的内容
 * </p>
 */

public class NewUserDiscountRefreshEventBusBean {
    //正在展示的页面的索引
    public int currFragmentIndex = -1;
    //正在展示的页面的页面key
    public String currentPageName;
}
