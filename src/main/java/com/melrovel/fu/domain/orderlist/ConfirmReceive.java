/*
 * Holds the state code and message from a receipt confirmation.
 */
package com.melrovel.fu.domain.orderlist;

public class ConfirmReceive {

	public int state;
	
	public String msg;
}
