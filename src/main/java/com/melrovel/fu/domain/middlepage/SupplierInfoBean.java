/*
 * Gson-mapped supplier details such as name, image, product count, description, links and follow
 * state. All fields are read-only through getters except isFollow, which has a setter so the
 * follow state can change after parsing.
 */
package com.melrovel.fu.domain.middlepage;

import com.google.gson.annotations.SerializedName;

public class SupplierInfoBean {

	@SerializedName("supplierName")
	private String supplierName;
	@SerializedName("imageUrl")
	private String imageUrl;
	@SerializedName("productNum")
	private String productNum;
	@SerializedName("describe")
	private String describe;
	@SerializedName("link")
	private String link;
	@SerializedName("routerUrl")
	private String routerUrl;
	@SerializedName("isFollow")
	private String isFollow;
	/**
	 * These two score texts have no annotation, so Gson matches them by their field names.
	 */
	public String serviceScoreText;
	public String productScoreText;


	public String getDescribe() {
		return describe;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getIsFollow() {
		return isFollow;
	}

	public String getLink() {
		return link;
	}
	public String getProductNum() {
		return productNum;
	}
   
	public String getRouterUrl() {
		return routerUrl;
	}
	public String getSupplierName() {
		return supplierName;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}

}
