/*
 * Show flag, fallback image, toast and route that decide whether a privilege can be claimed here.
 */
package com.melrovel.fu.model.privilege;

public class PrivilegeObtainBean {
    public String isShow;//用于控制当前节点是否可以领取特权（领取按钮是否直接显示）
    public String imgUrl;//若不可以领取特权，则全屏显示该图片
    public String toast;//领取成功吐司文案
    public String routerUrl;//跳转预算页路由
}
