package com.melrovel.fu.model.privilege.red_packet;

public class RedPacketValidInfoBean {
    /**
     * Status arrives as a string from "0" to "3", so compare by text, not number.
     */
    public String redPacketStatus;//0特权红包仍在倒计时中  1倒计时结束，红包未领取  2红包已领取且时效未过  3红包已领取，且已过时效
    public String toastStr;// 当status为1时展示此文案
    public String routerUrl;//按钮路由
}
