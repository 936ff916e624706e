/*
 * One BBS ad entry with a title, jump type, link, image and display size, which can be loaded from
 * two JSON shapes.
 */
package com.melrovel.fu.domain.home;

import org.json.JSONException;
import org.json.JSONObject;

public class BYHomeBBSAd {

	private int imageWidth;
	private int imageHeight;
	private int jumpType;
	private String jumpUrl;
	private String imageUrl;
	private String title;
	
	public BYHomeBBSAd() {
		
	}
	
	/**
	 * Server format with the keys type, title, link and img; width and height stay 0 until
	 * setImageSize runs.
	 */
	public BYHomeBBSAd(JSONObject json) throws JSONException {
		this.jumpType = json.getInt("type");
		this.title = json.getString("title");
		this.jumpUrl = json.getString("link");
		this.imageUrl = json.getString("img");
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
	
	

	public String getTitle() {
		return title;
	}

	/**
	 * Renamed-key format that also carries imageWidth and imageHeight, so no setImageSize call is
	 * needed afterwards.
	 */
	public void serialize(JSONObject json) throws JSONException {
		imageWidth = json.getInt("imageWidth");
		imageHeight = json.getInt("imageHeight");
		jumpType = json.getInt("jumpType");
		title = json.getString("title");
		jumpUrl = json.getString("jumpUrl");
		imageUrl = json.getString("imageUrl");
	}
	
	/**
	 * Takes the size from the bbsWidth and bbsHeight keys, the same names as the matching fields
	 * in BYHomeInfo.
	 */
	public void setImageSize(JSONObject json) throws JSONException {
		imageWidth = json.getInt("bbsWidth");
		imageHeight = json.getInt("bbsHeight");
	}

	/**
	 * The title is not included in this text.
	 */
	@Override
	public String toString() {
		return "BYHomeBBSAd [imageWidth=" + imageWidth + ", imageHeight="
				+ imageHeight + ", jumpType=" + jumpType + ", jumpUrl="
				+ jumpUrl + ", imageUrl=" + imageUrl + "]";
	}
	
	
}
