/*
 * One home-page ad tile, holding a jump type, link, image and CMS category, which can be loaded
 * from two JSON shapes.
 */
package com.melrovel.fu.domain.home;

import org.json.JSONException;
import org.json.JSONObject;

public class BYHomeAd {

	private int jumpType;
	private int cmsCategoryID;
	private String jumpUrl;
	private String imageUrl;
	
	public BYHomeAd() {}
	
	/**
	 * Reads the server keys type, link, img and cmsCategoryID; getInt and getString throw on any
	 * missing key, so a partial entry fails as a whole.
	 */
	public BYHomeAd(JSONObject json) throws JSONException {
		jumpType = json.getInt("type");
		jumpUrl = json.getString("link");
		imageUrl = json.getString("img");
		cmsCategoryID = json.getInt("cmsCategoryID");
	}

	public int getCmsCategoryID() {
		return cmsCategoryID;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getJumpType() {
		return jumpType;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	/**
	 * Reads the renamed keys jumpType, jumpUrl, imageUrl and cmsCategoryID instead, matching the
	 * field names used by toString.
	 */
	public void serialize(JSONObject json) throws JSONException {
		jumpType = json.getInt("jumpType");
		jumpUrl = json.getString("jumpUrl");
		imageUrl = json.getString("imageUrl");
		cmsCategoryID = json.getInt("cmsCategoryID");
	}

	@Override
	public String toString() {
		return "BYHomeAd [jumpType=" + jumpType + ", jumpUrl=" + jumpUrl
				+ ", imageUrl=" + imageUrl + ", cmsCategoryID=" + cmsCategoryID +"]";
	}

	
	
}
