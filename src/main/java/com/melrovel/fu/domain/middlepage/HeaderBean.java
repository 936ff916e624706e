/*
 * Gson-mapped header of a middle page, holding image, routing, price, title and display flags,
 * mostly read-only through getters.
 */
package com.melrovel.fu.domain.middlepage;

import com.google.gson.annotations.SerializedName;

public class HeaderBean {
	@SerializedName("routerUrl")
	private String routerUrl;
	@SerializedName("imageUrl")
	private String imageUrl;
	/**
	 * Defaults to 750 by 380 when the JSON omits these keys, because Gson builds the object
	 * through the no-arg constructor, which keeps the field initialisers.
	 */
	@SerializedName("imageWidth")
	private int imageWidth = 750;
	@SerializedName("imageHeight")
	private int imageHeight = 380;

	//是否显示礼金，群模型 1-是，2-否, 默认0不展示
	@SerializedName("isShowIcon")
	public String isShowIcon;

	/**
	 * Accepts either isPrivilege or showPrivilege as the JSON key; if both appear, Gson keeps the
	 * one it reads last.
	 */
	@SerializedName(value = "isPrivilege", alternate = "showPrivilege")
	public String isPrivilege;
  
	//商品折扣价格
	@SerializedName("price")
	private String price;  

	@SerializedName("salePoint")
	private String salePoint; 
   
	//商品所属supplier(门店)id
	@SerializedName("suId")
	private String suId;     
	
	//商品标题   
	@SerializedName("title")
	private String title;    

	//是否为模特模式
	@SerializedName("isModel")
	private boolean isModel;     

	public int getImageHeight() {
		return imageHeight;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public boolean getIsModel() {
		return isModel;
	}

	public String getPrice() {
		return price;
	}

	public String getRouterUrl() {
		return routerUrl;
	}
	public String getSalePoint() {
		return salePoint;
	}
	public String getSuId() {
		return suId;
	}            
	public String getTitle() {
		return title;
	}

	/**
	 * imageUrl is the only field with a setter, so it is the only one callers can replace after
	 * parsing.
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
