/*
 * Describes one home-page ad floor: its titles, a list of BYHomeAd tiles, and pixel sizes for the
 * ads and the title image. The JSON constructor reads titles and ads from server keys but leaves
 * every size at 0 until setImageSize copies the sizes from a separate object. serialize reads
 * sizes, titles and ads from a single object in the renamed-key format, and builds each tile
 * through BYHomeAd.serialize.
 */
package com.melrovel.fu.domain.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BYHomeAdFloor {

	private String title;
	private String subtitle;
	private String imgtitle;
	private List<BYHomeAd> ads;
	private int imageWidth;
	private int imageHeight;
	private int adImgTitleWidth;
	private int adImgTitleHeight;
	
	public BYHomeAdFloor() {}
	
	/**
	 * A missing title key, a missing ads array or a bad ad entry throws JSONException and aborts
	 * the whole floor.
	 */
	public BYHomeAdFloor(JSONObject json) throws JSONException {
		title = json.getString("title");
		subtitle = json.getString("subtitle");
		imgtitle = json.getString("imgtitle");
		
		JSONArray array = json.getJSONArray("ads");
		
		// An empty ads array gives an empty list, not null.
		ads = new ArrayList<BYHomeAd>();
		
		for (int i=0; i<array.length(); i++) {
			BYHomeAd ad = new BYHomeAd(array.getJSONObject(i));
			ads.add(ad);
		}
	}

	public int getAdImgTitleHeight() {
		return adImgTitleHeight;
	}

	public int getAdImgTitleWidth() {
		return adImgTitleWidth;
	}

	public List<BYHomeAd> getAds() {
		return ads;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public String getImgtitle() {
		return imgtitle;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void serialize(JSONObject json) throws JSONException {
		
		imageWidth = json.getInt("adWidth");
		imageHeight = json.getInt("adHeight");
		adImgTitleWidth = json.getInt("adImgTitleWidth");
		adImgTitleHeight = json.getInt("adImgTitleHeight");
		title = json.getString("title");
		subtitle = json.getString("subtitle");
		imgtitle = json.getString("imgtitle");
		
		JSONArray array = json.getJSONArray("ads");
		
		// Replaces the ads list rather than appending to it, so calling serialize twice keeps only
		// the second array's ads.
		ads = new ArrayList<BYHomeAd>();
		
		for (int i=0; i<array.length(); i++) {
			JSONObject jsonObj = array.getJSONObject(i);
			BYHomeAd ad = new BYHomeAd();
			ad.serialize(jsonObj);
			
			ads.add(ad);
		}
		
	}

	/**
	 * Sets only the four sizes, from adWidth, adHeight, adImgTitleWidth and adImgTitleHeight;
	 * titles and ads stay as they are.
	 */
	public void setImageSize(JSONObject json) throws JSONException {
		imageWidth = json.getInt("adWidth");
		imageHeight = json.getInt("adHeight");
		adImgTitleWidth = json.getInt("adImgTitleWidth");
		adImgTitleHeight = json.getInt("adImgTitleHeight");
	}

	@Override
	public String toString() {
		return "BYHomeAdFloor [title=" + title + ", subtitle=" + subtitle
				+ ", imgtitle=" + imgtitle + ", ads=" + ads + ", imageWidth="
				+ imageWidth + ", imageHeight=" + imageHeight
				+ ", adImgTitleWidth=" + adImgTitleWidth + ", adImgTitleHeight="
				+ adImgTitleHeight + "]";
	}

	
	
}
