/*
 * Data for the login-free floating layer: a show flag, an icon, countdown text, a route and a
 * local end time.
 */
package com.melrovel.fu.model.privilege;

public class FloatLoginInfoBean {
    public String isShow;//是否显示免登浮层
    public String showIcon;//免登成功图标
    public String remainTime;//免登后倒计时时间
    public String routerUrl;// 免登后点我有特权路由

    public long localEndTime;
}
