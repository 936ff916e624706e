/*
 * Four discount-time strings, one for each page, held as public fields.
 */
package com.melrovel.fu.model;

public final class CommonPrivilegeWaitBean {

    public String yqppdyTime;//邀请朋友优惠时间
    public String grzxTime;//个人中心优惠时间
    public String ssjgyTime;//优惠时间倒计时
    public String gwcTime;//购物车优惠时间
}
