/*
 * Checkout response: a URL to open, or a toast text when there is none.
 */
package com.melrovel.fu.activity.search;

public class SearchXBuyCheckoutBean {
	public String toastTip;
	public String routerUrl;
}
