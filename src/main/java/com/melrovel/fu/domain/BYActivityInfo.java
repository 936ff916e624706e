/*
 * Holds an image address and a link read from JSON; getString throws JSONException when either key
 * is missing, so no half-filled object is created.
 */
package com.melrovel.fu.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BYActivityInfo implements Serializable {

	private String img;
	private String link;
	
	public BYActivityInfo(JSONObject data) throws JSONException{
		this.img = data.getString("img");
		this.link = data.getString("link");
	}

	public String getImg() {
		return img;
	}

	public String getLink() {
		return link;
	}
	
	
}
