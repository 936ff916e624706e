/*
 * Goods description content: titled images, name and content pairs, and tips, each list read by
 * Gson from its own JSON key.
 */
package com.melrovel.fu.model.goodsDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsDescModel {
	@SerializedName("imageList")
	public List<ImageInfo> imageList;
	@SerializedName("descriptionList")
	public List<Description> descriptionList;

	@SerializedName("tipsList")
	public List<TipsModel> tipsList;

	/**
	 * Declared static so Gson can create it without an instance of the enclosing class.
	 */
	public static class ImageInfo {
		@SerializedName("imageTitle")
		public String imageTitle;
		@SerializedName("imageUrl")
		public String imageUrl;
	}

	public static class Description {
		@SerializedName("descriptionName")
		public String descriptionName;
		@SerializedName("descriptionContent")
		public String descriptionContent;
	}
}
