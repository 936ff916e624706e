/*
 * Holds an order's real price as a display string.
 */
package com.melrovel.fu.domain.orderlist;

public class OrderPrice {
	
	
	
	
	
	
	
	public String realPriceStr;
	
	
	
	

}
