/*
 * Holds a recommended product's display fields as strings; isModel is true only for the exact
 * lowercase text "true", so null or "TRUE" give false.
 */
package com.melrovel.fu.domain.goodsdetail;

// 相关推荐商家的其他实体类
@SuppressWarnings("unused")
public class RecommendProduct {
	public String suId;
	public String title;
	public String price;
	public String imageUrl;
	public String routerUrl;
	public String isModel;
	public String isGroupIcon;

	public boolean isModel() {
		return "true".equals(isModel);
	}

}
