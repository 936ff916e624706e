package com.melrovel.fu.domain.user;

/**
 * Order counts per status, held as strings rather than numbers.
 */
public class OrderMessageNumberInfo {
	public String payNumStr;
	public String reveiveNumStr;
	public String commentNumStr;
	public String refundNumStr;
}
