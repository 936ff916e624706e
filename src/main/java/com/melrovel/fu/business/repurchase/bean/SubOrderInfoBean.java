/*
 * Summary of one sub-order: the supplier and its link, the order id, a status code and name, trace
 * and sub-order links, the product count as a string, and a list of product image urls.
 */
package com.melrovel.fu.business.repurchase.bean;

import java.util.List;

public class SubOrderInfoBean {

    public String supplierName;
    public String supplierRouterUrl;
    public String orderId;
    public String orderStatus; // 00:待支付 05已支付 10:待发货 20:待收货 30:售后中 40:已签收
    public String orderStatusName;
    public String traceUrl;
    public String subOrderRouterUrl;
    public String productCount;
    public List<String> productImgList;
    public String productId; // 虚拟商品ID
}
