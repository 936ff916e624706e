/*
 * One page of ranked designs plus a banner with a link and an image; the page ints stay 0 when the
 * JSON lacks them.
 */
package com.melrovel.fu.model.mine;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DesignRankListModel {

	@SerializedName("pageIndex")
	public int pageIndex;
	@SerializedName("pageSize")
	public int pageSize;
	@SerializedName("pageCount")
	public int pageCount;
	@SerializedName("banner")
	public Banner banner;
	@SerializedName("designList")
	public List<DesignRankItemModel> designList;

	public static class Banner {

		@SerializedName("routerUrl")
		public String routerUrl;
		@SerializedName("imageUrl")
		public String imageUrl;
	}

}
