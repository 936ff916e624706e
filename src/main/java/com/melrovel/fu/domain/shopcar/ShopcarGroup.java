package com.melrovel.fu.domain.shopcar;

import com.melrovel.fu.domain.BYExpress;
import com.melrovel.fu.domain.BYMerchant;

import java.util.List;

/**
 * Items of one merchant that share one express option form a group. Each ShopcarItem carries its
 * own groupId field.
 */
public class ShopcarGroup {								// 购物车中商品的组，即同一个店铺的同一种快递方式为一组
	
	private int groupId;												// 购物车组id
	/**
	 * A new group counts as selected until setSelected(false) is called.
	 */
	private boolean isSelected = true;									// 购物车组是否被选中(是否可以点击购买)
	private String message;												// 购物车组的信息
	private BYExpress expressInfo;										// 购物车组的快递信息
	private BYMerchant merchantInfo;									// 购物车组的商家信息
	/**
	 * Stored and returned as the same reference, so edits through getCartList() change this group.
	 * It is null until setCartList is called.
	 */
	private List<ShopcarItem> cartList;								// 购物车组的商品列表
	/**
	 * There is no default, so an unset value reads 0.
	 */
	private int durations;
	
	/**
	 * @return the groupId
	 */
	public int getGroupId() {
		return groupId;
	}
	/**
	 * @param groupId the groupId to set
	 */
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	/**
	 * @return the isSelected
	 */
	public boolean isSelected() {
		return isSelected;
	}
	/**
	 * @param isSelected the isSelected to set
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * @return the expressInfo
	 */
	public BYExpress getExpressInfo() {
		return expressInfo;
	}
	/**
	 * @param expressInfo the expressInfo to set
	 */
	public void setExpressInfo(BYExpress expressInfo) {
		this.expressInfo = expressInfo;
	}
	/**
	 * @return the merchantInfo
	 */
	public BYMerchant getMerchantInfo() {
		return merchantInfo;
	}
	/**
	 * @param merchantInfo the merchantInfo to set
	 */
	public void setMerchantInfo(BYMerchant merchantInfo) {
		this.merchantInfo = merchantInfo;
	}
	/**
	 * @return the cartList
	 */
	public List<ShopcarItem> getCartList() {
		return cartList;
	}
	/**
	 * @param cartList the cartList to set
	 */
	public void setCartList(List<ShopcarItem> cartList) {
		this.cartList = cartList;
	}
	
	/**
	 * @return the durations
	 */
	public int getDurations() {
		return durations;
	}
	/**
	 * @param durations the durations to set
	 */
	public void setDurations(int durations) {
		this.durations = durations;
	}
	/**
	 * durations is not part of this text.
	 */
	@Override
	public String toString() {
		return "ShoppingCartGroup [groupId=" + groupId + ", isSelected="
				+ isSelected + ", message=" + message + ", expressInfo="
				+ expressInfo + ", merchantInfo=" + merchantInfo
				+ ", cartList=" + cartList + "]";
	}

}
