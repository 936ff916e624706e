package com.melrovel.fu.model;

public interface IGoodsDetailDiscountTipBean {
    /*============================ gdui controller tip 优惠ui tip类型===========================*/
    //普通优惠
    int DISCOUNT_TYPE_PRIVILEGE=0;
    //抵用券
    int DISCOUNT_TYPE_DEDUCTION=1;
    /*============================ gdui controller tip 优惠ui tip类型===========================*/
    /**
     * 更新时间
     */
    void updateTime();
    /**
     * 获取 Countdown
     */
    long getCountDownTime();
    /**
     * 优惠标题
     */
    String getDiscountStr();
    /**
     * Expected to be DISCOUNT_TYPE_PRIVILEGE (0) or DISCOUNT_TYPE_DEDUCTION (1).
     */
    int getType();
}
