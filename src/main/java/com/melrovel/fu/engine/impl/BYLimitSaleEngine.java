/*
 * Builds a purchase-limit check request for the base BYHttpRequestEngine. The constructor that is
 * called sets checkType and any body parameters. initRequestUrl then maps checkType to one of
 * three endpoints, and the request method is always POST.
 */
package com.melrovel.fu.engine.impl;

import android.content.Context;

import com.melrovel.fu.base.BYHttpRequestEngine;
import com.melrovel.fu.constants.BYAPI;
import com.lidroid.xutils.http.client.HttpRequest;

public class BYLimitSaleEngine extends BYHttpRequestEngine {
	
	public static final int TYPE_ADD_TO_SHOPCART_CHECK = 0;	 //加入购物车检测限购
	public static final int TYPE_SHOPCART_CHECKOUT_CHECK = 1; //购物车结算检测限购
	public static final int TYPE_ORDER_CONFIRM_CHECK = 2;     //订单确认页生成需要进行限购检测
	
	/**
	 * -1 matches no URL case, and every constructor overwrites it.
	 */
	private int checkType = -1;

	/**
	 * 构造方法.
	 * */
	public BYLimitSaleEngine(Context ct) {
		super(ct);
		// The order-confirmation check adds no body parameters of its own.
		checkType = TYPE_ORDER_CONFIRM_CHECK;
	}
	
	/**
	 * 构造方法.
	 * @param shopCarIds 购物车id列表。
	 * */
	public BYLimitSaleEngine(Context ct, String shopCarIds) {
		super(ct);
		checkType = TYPE_SHOPCART_CHECKOUT_CHECK;
		// The cart ids are sent as one string, exactly as given.
		params.addBodyParameter("shopCarIds", shopCarIds);
	}


	/**
	 * 构造方法.
	 * @param designId 商品id。
	 * @param buyNum 本次购买商品数量.
	 * */
	public BYLimitSaleEngine(Context ct, String designId, int buyNum) {
		super(ct);
		checkType = TYPE_ADD_TO_SHOPCART_CHECK;
		params.addBodyParameter("designId", designId);
		// The quantity is sent as text, so 3 becomes "3".
		params.addBodyParameter("buyNum", buyNum + "");
	}

	@Override
	protected HttpRequest.HttpMethod initRequestMethod() {
		return HttpRequest.HttpMethod.POST;
	}

	@Override
	protected String initRequestUrl() {
		// If checkType matches no case, this empty string is returned as the URL.
		String reqUrl = "";
		switch (checkType) {
		case TYPE_ADD_TO_SHOPCART_CHECK:
			reqUrl = BYAPI.LIMIT_SALE_ADD_TO_SHOPCART_URL;
			break;
		case TYPE_SHOPCART_CHECKOUT_CHECK:
			reqUrl = BYAPI.LIMIT_SALE_SHOPCART_CHECKOUT_URL;
			break;
		case TYPE_ORDER_CONFIRM_CHECK:
			reqUrl = BYAPI.LIMIT_SALE_ORDER_CONFIRM_URL;
			break;
		}
		return reqUrl;
	}

}
