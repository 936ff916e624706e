/*
 * Describes one product: id, title, price, discount, promotion text, cover and thumbnail image
 * links with the thumbnail size, size data, owning merchant and category ids, plus optional share
 * and appointment details. initRelationMap pairs field names with external keys, mostly
 * design-named ones such as design_id and design_name. There are two constructors: an empty one
 * and an eleven-argument one that fills the listing fields. A fresh product is not all zeroes:
 * productIntroduceImgs starts as an empty list, sizeId as -1 and the size strings as "".
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BYProduct extends BYBaseBean implements Serializable {

	private int produceTime;// 生产时间
	private int modelID;// 模型ID
	private int productDiscount;// 产品折扣
	private String productPromotionInfo;// 促销信息
	private long productID;// 产品ID
	private List<String> productIntroduceImgs = new ArrayList<String>();// 产品介绍图片
	private String productTitle;// 产品标题
	/**
	 * Starts at -1, so a fresh bean reads -1 here while every other int field reads 0.
	 */
	private int sizeId = -1;// 尺寸类型ID
	/**
	 * Kept as one comma-separated string; nothing in this class splits it, and it has no
	 * initRelationMap entry.
	 */
	private String sizeInfo = "";// 尺寸参数格式如"38,44,55,66"
	
	private String productImgUrl;// 封面产品图URL
	/**
	 * The eleven-argument constructor takes these as width and height; initRelationMap pairs them
	 * with image_width and image_height.
	 */
	private int imgWidth;// 缩略图宽
	private int imgHeight; // 缩略图高

	/**
	 * 商家ID
	 */
	private int merchantID;
	/**
	 * 设计师类目ID
	 */
	private int designCagegoryID;
	
	/**
	 * Written by both setProductSize and setProductSizeName; initRelationMap pairs it with
	 * sizeName.
	 */
	private String productSizeName = "";// 尺寸
	private double productPrice;
	/**
	 * initRelationMap pairs imgUrl1 with image_url_218 and imgUrl2 with image_url_50.
	 */
	private String imgUrl1;
	private String imgUrl2;
	
	/**
	 * Neither nested object has an initRelationMap entry; both stay null until their setters run,
	 * and toString then prints "null" for them.
	 */
	private BYShareFreeData shareInfo;
	private BYAppointment appointInfo;
	
	private String introducePageData;

	public BYProduct() {
		super();
	}

	public BYAppointment getAppointInfo() {
		return appointInfo;
	}
	public int getDesignCagegoryID() {
		return designCagegoryID;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public String getImgUrl1() {
		return imgUrl1;
	}

	public String getImgUrl2() {
		return imgUrl2;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public String getIntroducePageData() {
		return introducePageData;
	}

	public int getMerchantID() {
		return merchantID;
	}

	public int getModelID() {
		return modelID;
	}

	public int getProduceTime() {
		return produceTime;
	}

	public int getProductDiscount() {
		return productDiscount;
	}

	public long getProductID() {
		return productID;
	}

	public String getProductImgUrl() {
		return productImgUrl;
	}
	public List<String> getProductIntroduceImgs() {
		return productIntroduceImgs;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public String getProductPromotionInfo() {
		return productPromotionInfo;
	}

	public String getProductSizeName() {
		return productSizeName;
	}

	public String getProductTitle() {
		return productTitle;
	}
	public BYShareFreeData getShareInfo() {
		return shareInfo;
	}

	public int getSizeId() {
		return sizeId;
	}

	public String getSizeInfo() {
		return sizeInfo;
	}

	@Override
	protected void initRelationMap() {
		// Product fields come from design-named keys, e.g. productID from design_id, productTitle
		// from design_name and productPromotionInfo from design_descption; merchantID pairs with
		// customer_id. produceTime, productIntroduceImgs and sizeInfo have no entry.
		relationMap.put("productID", "design_id");
		relationMap.put("productTitle", "design_name");
		relationMap.put("productPrice", "price");
		relationMap.put("productDiscount", "discount");
		relationMap.put("productPromotionInfo", "design_descption");
		relationMap.put("productImgUrl", "img_url");

		relationMap.put("imgWidth", "image_width");
		relationMap.put("imgHeight", "image_height");
		relationMap.put("merchantID", "customer_id");
		relationMap.put("sizeId", "sizeId");
		relationMap.put("productSizeName", "sizeName");
		relationMap.put("modelID", "model_id");
		relationMap.put("designCagegoryID", "design_category_id");
		relationMap.put("merchantName", "customer_id");
		relationMap.put("imgUrl1", "image_url_218");
		relationMap.put("imgUrl2", "image_url_50");
		relationMap.put("sizeId", "sizeId");
		relationMap.put("introducePageData", "design_details");
		
		
		
	}

	public void setAppointInfo(BYAppointment appointInfo) {
		this.appointInfo = appointInfo;
	}

	public void setDesignCagegoryID(int designCagegoryID) {
		this.designCagegoryID = designCagegoryID;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public void setImgUrl1(String imgUrl1) {
		this.imgUrl1 = imgUrl1;
	}

	public void setImgUrl2(String imgUrl2) {
		this.imgUrl2 = imgUrl2;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public void setIntroducePageData(String introducePageData) {
		this.introducePageData = introducePageData;
	}

	public void setMerchantID(int merchantID) {
		this.merchantID = merchantID;
	}

	public void setModelID(int modelID) {
		this.modelID = modelID;
	}

	public void setProduceTime(int produceTime) {
		this.produceTime = produceTime;
	}

	public void setProductDiscount(int productDiscount) {
		this.productDiscount = productDiscount;
	}

	public void setProductID(long productID) {
		this.productID = productID;
	}

	public void setProductImgUrl(String productImgUrl) {
		this.productImgUrl = productImgUrl;
	}

	public void setProductIntroduceImgs(List<String> productIntroduceImgs) {
		this.productIntroduceImgs = productIntroduceImgs;
	}
	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}

	public void setProductPromotionInfo(String productPromotionInfo) {
		this.productPromotionInfo = productPromotionInfo;
	}

	/**
	 * Writes the same field as setProductSizeName, so the two setters are interchangeable.
	 */
	public void setProductSize(String size) {
		this.productSizeName = size;
	}

	public void setProductSizeName(String productSizeName) {
		this.productSizeName = productSizeName;
	}

	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}

	public void setShareInfo(BYShareFreeData shareInfo) {
		this.shareInfo = shareInfo;
	}

	public void setSizeId(int sizeId) {
		this.sizeId = sizeId;
	}

	public void setSizeInfo(String sizeInfo) {
		this.sizeInfo = sizeInfo;
	}

	@Override
	public String toString() {
		// shareInfo prints through BYShareFreeData.toString and the image list through the list's
		// own toString; null references print as "null".
		return "BYProduct [productID=" + productID + ", productTitle="
				+ productTitle + ", productPrice=" + productPrice
				+ ", productDiscount=" + productDiscount
				+ ", productPromotionInfo=" + productPromotionInfo
				+ ", productImgUrl=" + productImgUrl + ", productIntroduceImgs="
				+ productIntroduceImgs + ", imgWidth=" + imgWidth
				+ ", imgHeight=" + imgHeight + ", merchantID=" + merchantID
				+ ", modelID=" + modelID + ", sizeId=" + sizeId
				+ ", sizeInfo=" + sizeInfo + ", productSizeName="
				+ productSizeName + ", designCagegoryID=" + designCagegoryID
				+ ", imgUrl1=" + imgUrl1 + ", imgUrl2=" + imgUrl2
				+ ", produceTime=" + produceTime + ", introducePageData="
				+ introducePageData + ", shareInfo=" + shareInfo
				+ ", appointInfo=" + appointInfo + "]";
	}



	public BYProduct(long productID, String productTitle, double productPrice,
			String productPromotionInfo, String productImgUrl,
			int width, int height, int merchantID, int designCagegoryID,
			String imgUrl1, String imgUrl2) {
		// Only the promotion text goes through its setter; the other ten values are assigned
		// directly. produceTime, modelID, productDiscount, sizeId, sizeInfo, productSizeName and
		// the intro image list keep their defaults.
		super();
		this.productID = productID;
		this.productTitle = productTitle;
		this.productPrice = productPrice;
		this.setProductPromotionInfo(productPromotionInfo);
		this.productImgUrl = productImgUrl;
		this.imgWidth = width;
		this.imgHeight = height;
		this.merchantID = merchantID;
		this.designCagegoryID = designCagegoryID;
		
		this.imgUrl1 = imgUrl1;
		this.imgUrl2 = imgUrl2;
		
	}
}
