/*
 * Data for the privilege float ball: a show flag, a background image, an amount, the remaining
 * time as text, a route and the ball type, plus a numeric localEndTime.
 */
package com.melrovel.fu.model.privilege;

public class FloatPrivilegeInfoBean {
    public String isShowPrivalegeFloat;//用于控制当前节点是否展示特权浮球
    public String bgSrc;//自定义浮球背景图
    public String privilegePrice;//特权金额
    public String remainTime;//特权剩余时间
    public String routerUrl;//跳转URL
    public String floatBallType;//1:悬浮球显示用户特权财富悬浮标，2:悬浮球显示白富美叠加优惠悬浮标

    public long localEndTime ;
}
