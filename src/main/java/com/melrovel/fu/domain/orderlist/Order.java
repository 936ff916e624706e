/*
 * Groups one order's base data, price and supplier with a list position.
 */
package com.melrovel.fu.domain.orderlist;

public class Order {
	
	public OrderBase orderBase;
	
	public OrderPrice orderPrice;
	
	public SupplierStore supplierInfo;
	
	public int position;

}
