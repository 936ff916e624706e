/*
 * Holds two strings, sm and pr, with no behaviour.
 */
package com.melrovel.fu.domain.goodsdetail;

/**
 * responseExtends.sign
 */
public class Sign {
	public String sm;
	public String pr;
	
}
