/*
 * Result of receiving the red packet: a route and a toast text.
 */
package com.melrovel.fu.domain;

public class PrivilegeHomeRedpacketReceiveBean {
    public String privilegeIssueRouterUrl;//特权活动路由
    public String privilegeToastContent;//"特权红包已放入您的账户，可在会员中心-特权卡处查看"
}
