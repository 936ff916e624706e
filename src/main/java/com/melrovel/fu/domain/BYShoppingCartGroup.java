/*
 * Groups cart items of one merchant with the group's subtotal, selection flag, message, production
 * duration and express details. groupSubTotalPrice and durations are stored as given, not computed
 * from cartList, so code that changes the items must update them too.
 */
package com.melrovel.fu.domain;

import java.util.List;

/**
 * 同商家购物车条目分组
 */
public class BYShoppingCartGroup {
	// 分组ID
	private int groupId;
	// 该组下商品小计
	private double groupSubTotalPrice;

	private String message;

	// 该组是否被选中，默认选中
	private boolean isSelected = true;
	// 同组商品所有属于同一商家，因此统一只一个商家信息字段
	private BYMerchant merchantInfo;
	// 该组下属购物车内商品列表
	private List<BYShoppingCartItem> cartList;
	
	/**
	 * 生产时间
	 */
	private int durations;
	/**
	 * Created eagerly, so getExpressInfo returns a non-null object unless setExpressInfo(null) is
	 * called.
	 */
	private BYExpress expressInfo = new BYExpress();

	/**
	 * Keeps the caller's list as given; groupId, subtotal and durations stay 0.
	 */
	public BYShoppingCartGroup(BYMerchant merchantInfo,
			List<BYShoppingCartItem> cartList) {
		super();
		this.merchantInfo = merchantInfo;
		this.cartList = cartList;
	}

	public List<BYShoppingCartItem> getCartList() {
		return cartList;
	}

	public int getDurations() {
		return durations;
	}

	public BYExpress getExpressInfo() {
		return expressInfo;
	}

	public int getGroupId() {
		return groupId;
	}

	public double getGroupSubTotalPrice() {
		return groupSubTotalPrice;
	}

	public BYMerchant getMerchantInfo() {
		return merchantInfo;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setCartList(List<BYShoppingCartItem> cartList) {
		this.cartList = cartList;
	}

	public void setDurations(int durations) {
		this.durations = durations;
	}

	public void setExpressInfo(BYExpress expressInfo) {
		this.expressInfo = expressInfo;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setGroupSubTotalPrice(double groupSubTotalPrice) {
		this.groupSubTotalPrice = groupSubTotalPrice;
	}

	public void setMerchantInfo(BYMerchant merchantInfo) {
		this.merchantInfo = merchantInfo;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public String toString() {
		// merchantInfo prints through BYMerchant.toString; durations and expressInfo are left out.
		return "BYShoppingCartGroup [groupId=" + groupId
				+ ", groupSubTotalPrice=" + groupSubTotalPrice
				+ ", isSelected=" + isSelected + ", message=" + message
				+ ", merchantInfo=" + merchantInfo + ", cartList=" + cartList
				+ "]";
	}
	/**
	 * merchantInfo and cartList stay null until their setters run.
	 */
	public BYShoppingCartGroup() {
		super();
	}
}
