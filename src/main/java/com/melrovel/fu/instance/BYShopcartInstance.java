/*
 * Holds shopping cart state in one shared object: lazily created maps of product packages and cart
 * groups keyed by integer, plus a selection flag. The maps live in static fields, so getters and
 * setters reach the same data whichever instance is used.
 */
package com.melrovel.fu.instance;

import com.melrovel.fu.domain.BYProductPackage;
import com.melrovel.fu.domain.BYShoppingCartGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 购物车实例
 */
public class BYShopcartInstance {
	private static BYShopcartInstance instance = new BYShopcartInstance();
	private static Map<Integer, BYProductPackage> packageInfos;
	private static Map<Integer, BYShoppingCartGroup> cartGroups;
	private boolean isSelected = true;
	
	private BYShopcartInstance() {}

	public static BYShopcartInstance getInstance() {
		if (instance == null) {
			instance = new BYShopcartInstance();
		}
		return instance;
	}

	public Map<Integer, BYProductPackage> getPackageInfos() {
		if (packageInfos == null)
			packageInfos = new HashMap<Integer, BYProductPackage>();
		return packageInfos;
	}

	public void setPackageInfos(Map<Integer, BYProductPackage> packageInfos) {
		BYShopcartInstance.packageInfos = packageInfos;
	}

	public Map<Integer, BYShoppingCartGroup> getCartGroups() {
		if (cartGroups == null) {
			cartGroups = new HashMap<Integer, BYShoppingCartGroup>();
		}
		return cartGroups;
	}

	public void setCartGroups(Map<Integer, BYShoppingCartGroup> cartGroups) {
		BYShopcartInstance.cartGroups = cartGroups;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	/**
	 * Dropping the instance means the next getInstance call builds a fresh one whose selection
	 * flag is back to true, and cart groups are rebuilt empty on next access.
	 */
	public void clearShoppingCart() {
		instance = null;
		cartGroups = null;
	}
}
