/*
 * Carries only the route returned by the red-dot check.
 */
package com.melrovel.fu.business.friends.bean;

public class RedCheckModel {
    public String routerUrl; //路由地址，为空时点击直接标记已读不跳转  1:router://am_redpacket?suid=
}
