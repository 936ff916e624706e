package com.melrovel.fu.domain.shopcar;

import com.melrovel.domain.BYBaseBean;
import com.melrovel.fu.domain.BYProduct;

/**
 * One line of the cart. A value of -1 in shopcarId, groupId or packageId means no value has been
 * set yet.
 */
public class ShopcarItem extends BYBaseBean {
	private int shopcarId = -1;										// 购物车商品id
	private int groupId = -1;											// 购物车商品组id
	private boolean isSelected = true;									// 购物车商品是否选中
	private BYProduct productInfo;										// 购物车商品详情
	/**
	 * A fresh item starts at 0 units and is capped at 99 until setMaxBuyNum changes the cap.
	 * Nothing here enforces productNum <= maxBuyNum.
	 */
	private int productNum = 0; 										// 购物车商品购买数量
	private int maxBuyNum = 99;       									// 商品最大可购买数量
	private int durations;            									// 库存锁定时长
	private int packageId = -1;
	private boolean isEnabled = true;

	/**
	 * useFCode and fCode are set independently; this class does not keep them consistent.
	 */
	private boolean useFCode;   // 商品是否使用了专属链接
	private String fCode;       // 商品携带的专属链接fCode

	public boolean isUseFCode() {
		return useFCode;
	}

	public void setUseFCode(boolean useFCode) {
		this.useFCode = useFCode;
	}

	public String getfCode() {
		return fCode;
	}

	public void setfCode(String fCode) {
		this.fCode = fCode;
	}

	/**
	 * @return the shopcarId
	 */
	public int getShopcarId() {
		return shopcarId;
	}
	/**
	 * @param shopcarId the shopcarId to set
	 */
	public void setShopcarId(int shopcarId) {
		this.shopcarId = shopcarId;
	}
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
	 * @return the productInfo
	 */
	public BYProduct getProductInfo() {
		return productInfo;
	}
	/**
	 * @param productInfo the productInfo to set
	 */
	public void setProductInfo(BYProduct productInfo) {
		this.productInfo = productInfo;
	}
	/**
	 * @return the productNum
	 */
	public int getProductNum() {
		return productNum;
	}
	/**
	 * @param productNum the productNum to set
	 */
	public void setProductNum(int productNum) {
		this.productNum = productNum;
	}
	/**
	 * @return the maxBuyNum
	 */
	public int getMaxBuyNum() {
		return maxBuyNum;
	}
	/**
	 * @param maxBuyNum the maxBuyNum to set
	 */
	public void setMaxBuyNum(int maxBuyNum) {
		this.maxBuyNum = maxBuyNum;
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
	 * @return the packageId
	 */
	public int getPackageId() {
		return packageId;
	}
	/**
	 * @param packageId the packageId to set
	 */
	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}
	
	/**
	 * @return the isEnabled
	 */
	public boolean isEnabled() {
		return isEnabled;
	}
	/**
	 * @param isEnabled the isEnabled to set
	 */
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
	
	/**
	 * useFCode and fCode are left out of this text.
	 */
	@Override
	public String toString() {
		return "ShoppingCartItem [shopcarId=" + shopcarId + ", groupId="
				+ groupId + ", isSelected=" + isSelected + ", productInfo="
				+ productInfo + ", productNum=" + productNum + ", maxBuyNum="
				+ maxBuyNum + ", durations=" + durations + ", packageId="
				+ packageId + ", isEnabled=" + isEnabled + "]";
	}
	/**
	 * Left empty, so this class adds no entries to the relation map.
	 */
	@Override
	protected void initRelationMap() {
		
	}

}
