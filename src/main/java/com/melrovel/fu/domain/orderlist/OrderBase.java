/*
 * Holds the core fields of one order. orderStatus is an int here but a string in the group and
 * list models, so values from these models cannot be compared directly.
 */
package com.melrovel.fu.domain.orderlist;

public class OrderBase {

	public String orderId;
    
	public String productID;
    
	public String refundID;
    
	public int orderStatus;
    
	public String createTime;
    
	public long customerId;
    
	public int commentStatus;
    
	public String imageUrl;
    
	public String suId;
    
	public String isShowRefundV2;
    
	public String isShowDelete;
    
	public String toast;
    
	public String upgradeToast;
	
	public String traceUrl;
	
	public int isShowBuy;
	
	public boolean hasAcceptanceInProgress;
	
	public String replaceOrderTag;
	
	
	public boolean isOld;

}
