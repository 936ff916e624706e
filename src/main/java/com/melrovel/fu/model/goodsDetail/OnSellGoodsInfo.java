/*
 * Holds the supplier block of the goods page: the supplier's id, name, image and page router, its
 * on-sale count, its grades kept as strings, and the products it recommends.
 */
package com.melrovel.fu.model.goodsDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OnSellGoodsInfo {

	@SerializedName("onsellCount")
	public String onsellCount;// 上架商品数 onSell Count 
	
	@SerializedName("supplierImg")//供应商Img
	public String supplierImg;
	
	//	商品的评分,不做四舍五入,最多保留小数点两位
	public String productGrade;
	
	//	服务的评分,不做四舍五入,最多保留小数点两位
	public String serviceGrade;
	
	@SerializedName("supplierID")//	供应商id
	public String supplierID;
	
	@SerializedName("supplierName")//	供应商名称
	public String supplierName;
	
	@SerializedName("supplierPageRouterUrl")//供应商页面router
	public String supplierPageRouterUrl;
	
	/**
	 * Uses the same RecommendGoodsModel items as the moreProduct list in GoodsDetailModel.
	 */
	@SerializedName("recommendProducts")
	public List<RecommendGoodsModel> recommendProducts;
}
