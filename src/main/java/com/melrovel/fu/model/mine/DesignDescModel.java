/*
 * Pairs a design's info with share-image data read by Gson; the nested info class holds two ids, a
 * main image, an image list and two status strings.
 */
package com.melrovel.fu.model.mine;

import com.melrovel.design.module.ShareImageInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DesignDescModel {

	@SerializedName("designInfo")
	public DesignInfoModel designInfo;
	@SerializedName("shareImageInfo")
	public ShareImageInfo shareImageInfo;

	public static class DesignInfoModel {
		@SerializedName("suID")
		public String suID;
		@SerializedName("designID")
		public String designID;
		@SerializedName("mainImg")
		public String mainImg;
		@SerializedName("images")
		public List<String> images;
		@SerializedName("saleStatus")
		public String saleStatus;
		@SerializedName("openStatus")
		public String openStatus;
	}
}
