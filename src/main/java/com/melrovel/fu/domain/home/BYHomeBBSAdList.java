/*
 * Groups BBS ads under a main title and a half title, read from bbsMainTitle and bbsHalfTitle; the
 * ad list is stored exactly as passed.
 */
package com.melrovel.fu.domain.home;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BYHomeBBSAdList {

	private String mainTitle;
	private String halfTitle;
	private List<BYHomeBBSAd> list;
	
	
	public BYHomeBBSAdList(JSONObject json, List<BYHomeBBSAd> list) throws JSONException {
		this.mainTitle = json.getString("bbsMainTitle");
		this.halfTitle = json.getString("bbsHalfTitle");
		this.list = list;
	}


	public String getHalfTitle() {
		return halfTitle;
	}


	public List<BYHomeBBSAd> getList() {
		return list;
	}


	public String getMainTitle() {
		return mainTitle;
	}


	/**
	 * Needs a non-null list, because list.toString is called directly.
	 */
	@Override
	public String toString() {
		return "BYHomeBBSAdList [mainTitle=" + mainTitle + ", halfTitle="
				+ halfTitle + ", list=" + list.toString() + "]";
	}
	
	
	
	
}
