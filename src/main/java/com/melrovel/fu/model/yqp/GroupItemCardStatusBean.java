/*
 * Carries a card status code, a route and toast text, all as plain strings.
 */
package com.melrovel.fu.model.yqp;

/**
 * 到期提醒道具卡
 */
public class GroupItemCardStatusBean {
    public String itemCardStatus;//道具卡类型 2-快到期，3-已经到期
    public String routerUrl;
    public String toastStr;
}
