package com.melrovel.fu.business.superWelfare.virtualOrderList.bean;

import java.util.List;

/**
 * 虚拟订单列表
 */

public class VirtualOrderListBean {
    //虚拟订单列表
    public List<VirtualOrderBean> list;
}
