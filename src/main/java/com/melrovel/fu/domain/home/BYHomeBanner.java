/*
 * One home-page banner with a jump type, link, image, CMS category and display size, built from
 * server JSON or from renamed-key JSON.
 */
package com.melrovel.fu.domain.home;

import org.json.JSONException;
import org.json.JSONObject;

public class BYHomeBanner {

	private int imageWidth;
	private int imageHeight;
	private int jumpType;
	private int cmsCategoryID;
	private String jumpUrl;
	private String imageUrl;
	
	public BYHomeBanner() {
		
	}
	
	/**
	 * Reads the server keys type, link, img and cmsCategoryID; any missing key throws, and the
	 * sizes stay 0 until setImageSize runs.
	 */
	public BYHomeBanner(JSONObject json) throws JSONException {
		this.jumpType = json.getInt("type");
		this.jumpUrl = json.getString("link");
		this.imageUrl = json.getString("img");
		this.cmsCategoryID = json.getInt("cmsCategoryID");
	}

	public int getCmsCategoryID() {
		return cmsCategoryID;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getJumpType() {
		return jumpType;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	/**
	 * Renamed-key format that includes imageWidth and imageHeight, an alternative to the
	 * constructor followed by setImageSize.
	 */
	public void serialize(JSONObject json) throws JSONException {
		imageWidth = json.getInt("imageWidth");
		imageHeight = json.getInt("imageHeight");
		jumpType = json.getInt("jumpType");
		jumpUrl = json.getString("jumpUrl");
		imageUrl = json.getString("imageUrl");
		cmsCategoryID = json.getInt("cmsCategoryID");
	}
	
	/**
	 * Takes the banner size from the bannerWidth and bannerHeight keys, leaving every other field
	 * as it is.
	 */
	public void setImageSize(JSONObject json) throws JSONException {
		imageWidth = json.getInt("bannerWidth");
		imageHeight = json.getInt("bannerHeight");
	}

	@Override
	public String toString() {
		return "BYHomeBanner [imageWidth=" + imageWidth + ", imageHeight="
				+ imageHeight + ", jumpType=" + jumpType + ", jumpUrl="
				+ jumpUrl + ", imageUrl=" + imageUrl + ", cmsCategoryID="
				+ cmsCategoryID + "]";
	}
	
	
}
