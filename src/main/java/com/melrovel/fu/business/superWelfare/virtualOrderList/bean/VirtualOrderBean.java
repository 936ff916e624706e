package com.melrovel.fu.business.superWelfare.virtualOrderList.bean;

/**
 * 虚拟订单数据
 */

public class VirtualOrderBean {
    //内容描述
    public String content;
    //支付时间
    public String orderTime;
    //订单号
    public String orderId;
    //支付金额
    public String amount;
}
