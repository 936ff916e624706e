package com.melrovel.fu.domain.goodsdetail;

/**
 * responseExtends.halitus
 */
@SuppressWarnings("unused")
public class Halitus {
	/**
	 * Holds a single public sm string and nothing else.
	 */
	public String sm; //雾气sign
}
