package com.melrovel.fu.domain.shopcar;

import com.melrovel.fu.domain.BYProductPackage;
import com.melrovel.fu.domain.BYProductSizeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Whole cart state: groups keyed by Integer, package entries keyed by Integer, and purchasable
 * sizes keyed by String.
 */
public class ShopcarInfo{ 
	private Map<Integer, ShopcarGroup> shopcarGroupMap;							// 购物车商品组Map
	private Map<Integer, BYProductPackage> pageageMap;								// 购物车中包邮信息Map
	private Map<String, List<BYProductSizeInfo>> sizeMap;								// 购物车中可购买的尺码Map
	private boolean isSelected = true;
	
	/**
	*	@brief	获取购物车商品组列表
	*	@return List<ShopcarGroup> 返回购物车商品组列表
	*/
	public List<ShopcarGroup> getShopcarGroupList() {
		// Builds a new list on every call, in the map's iteration order. Adding to or removing
		// from the result leaves shopcarGroupMap unchanged. Throws NullPointerException if
		// setShopcarGroupMap was never called.
		List<ShopcarGroup> cartGroupList = new ArrayList<ShopcarGroup>();
		for (Map.Entry<Integer, ShopcarGroup> entry : shopcarGroupMap.entrySet()) {  
			cartGroupList.add(entry.getValue());
		}
		return cartGroupList;
	}
	
	/**
	 * @return the pageageMap
	 */
	public Map<Integer, BYProductPackage> getPackageMap() {
		return pageageMap;
	}
	/**
	 * @param pageageMap the pageageMap to set
	 */
	public void setPackageMap(Map<Integer, BYProductPackage> pageageMap) {
		this.pageageMap = pageageMap;
	}
	/**
	 * @return the sizeMap
	 */
	public Map<String, List<BYProductSizeInfo>> getSizeMap() {
		return sizeMap;
	}
	/**
	 * @param sizeMap the sizeMap to set
	 */
	public void setSizeMap(Map<String, List<BYProductSizeInfo>> sizeMap) {
		this.sizeMap = sizeMap;
	}
	
	
	/**
	 * @return the shopcarGroupMap
	 */
	public Map<Integer, ShopcarGroup> getShopcarGroupMap() {
		return shopcarGroupMap;
	}
	/**
	 * @param shopcarGroupMap the shopcarGroupMap to set
	 */
	public void setShopcarGroupMap(Map<Integer, ShopcarGroup> shopcarGroupMap) {
		this.shopcarGroupMap = shopcarGroupMap;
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
	 * isSelected is not part of this text.
	 */
	@Override
	public String toString() {
		return "ShopcarInfo [shopcarGroupMap=" + shopcarGroupMap
				+ ", pageageMap=" + pageageMap + ", sizeMap=" + sizeMap + "]";
	}

}
