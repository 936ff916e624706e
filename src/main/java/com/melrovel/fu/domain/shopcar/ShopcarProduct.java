package com.melrovel.fu.domain.shopcar;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and it changes
 * whenever fields change.
 */
public class ShopcarProduct implements Serializable {
	
	private String currentSizeInfo;    // 选中的尺码信息
	private int currentProductNum;   // 当前购买数量
	private int productId;           // 商品id
	private int merchantId; 		 // 商家id
	private int modelId;             // 型号ID
	private int sizeId;              // 尺码ID
	
	/**
	 * Kept as plain text; no parsing or format check happens here.
	 */
	private String limitSaleTime;
	
	/**
	 * The first argument becomes currentSizeInfo. The five int arguments sit side by side
	 * (quantity, product, merchant, model, size), so swapping two still compiles.
	 */
	public ShopcarProduct(String currentChooseInfo,
			int currentProductNum, int productId, int merchantId, int modelId,
			int sizeId, String limitSaleTime) {
		super();
		this.currentSizeInfo = currentChooseInfo;
		this.currentProductNum = currentProductNum;
		this.productId = productId;
		this.merchantId = merchantId;
		this.modelId = modelId;
		this.sizeId = sizeId;
		// Goes through the setter, so a subclass override of setLimitSaleTime runs during
		// construction.
		this.setLimitSaleTime(limitSaleTime);
	}
	/**
	 * @return the currentSizeInfo
	 */
	public String getCurrentSizeInfo() {
		return currentSizeInfo;
	}
	/**
	 * @param currentSizeInfo the currentSizeInfo to set
	 */
	public void setCurrentSizeInfo(String currentSizeInfo) {
		this.currentSizeInfo = currentSizeInfo;
	}
	/**
	 * @return the currentProductNum
	 */
	public int getCurrentProductNum() {
		return currentProductNum;
	}
	/**
	 * @param currentProductNum the currentProductNum to set
	 */
	public void setCurrentProductNum(int currentProductNum) {
		this.currentProductNum = currentProductNum;
	}
	/**
	 * @return the productId
	 */
	public int getProductId() {
		return productId;
	}
	/**
	 * @param productId the productId to set
	 */
	public void setProductId(int productId) {
		this.productId = productId;
	}
	/**
	 * @return the merchantId
	 */
	public int getMerchantId() {
		return merchantId;
	}
	/**
	 * @param merchantId the merchantId to set
	 */
	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}
	/**
	 * @return the modelId
	 */
	public int getModelId() {
		return modelId;
	}
	/**
	 * @param modelId the modelId to set
	 */
	public void setModelId(int modelId) {
		this.modelId = modelId;
	}
	/**
	 * @return the sizeId
	 */
	public int getSizeId() {
		return sizeId;
	}
	/**
	 * @param sizeId the sizeId to set
	 */
	public void setSizeId(int sizeId) {
		this.sizeId = sizeId;
	}
	
	
	
	/**
	 * @return the limitSaleTime
	 */
	public String getLimitSaleTime() {
		return limitSaleTime;
	}
	/**
	 * @param limitSaleTime the limitSaleTime to set
	 */
	public void setLimitSaleTime(String limitSaleTime) {
		this.limitSaleTime = limitSaleTime;
	}
	/**
	 * Printed under the label BYShoppingCartProductInfo, not the class name.
	 */
	@Override
	public String toString() {
		return "BYShoppingCartProductInfo [currentSizeInfo="
				+ currentSizeInfo + ", currentProductNum="
				+ currentProductNum + ", productId=" + productId
				+ ", merchantID=" + merchantId + ", modelID=" + modelId
				+ ", sizeId=" + sizeId + ", limitSaleTime=" + limitSaleTime
				+ "]";
	}

}
