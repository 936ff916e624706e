/*
 * Loads the theme information for a category and records a page view for that category.
 * requestLatestInfo maps the whole data object onto BYThemeInfo with Gson, while logPV ignores the
 * data and only signals completion. Both methods return the int produced by the base request call.
 */
package com.melrovel.fu.engine.impl;

import com.android.volley.Response;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.domain.BYThemeInfo;
import com.melrovel.fu.engine.BYThemeEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Theme requests. Both methods build their parameters from an empty HashMap rather than
 * createEmptyParams().
 */
public class BYThemeEngineImpl extends BYBaseEngine implements BYThemeEngineI {
	/**
	 * statusType is always sent as 1, and the request is bound to the activity ct through
	 * requestPostWithActivity.
	 */
	@Override
	public int requestLatestInfo(BYBaseActivity ct, int cmsCategoryID, final OnEngineRespListener<BYThemeInfo> mListener) {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("cmsCategoryID", Integer.toString(cmsCategoryID));
		requestParams.put("statusType", "1");
		return requestPostWithActivity(ct, BYAPI.THEME_REQUEST_INFO_URL, requestParams, mListener, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				new BYResponseParseTask<BYThemeInfo>(mListener, response) {
					@Override
					public BYThemeInfo parseResponse(JSONObject dataJs) {
						Gson gson = new Gson();
						// Gson matches keys to field names, so keys with no matching BYThemeInfo
						// field are ignored and missing keys leave fields at their defaults.
						return gson.fromJson(dataJs.toString(), BYThemeInfo.class);
					}
				}.execute();
			}
		});
	}

	@Override
	public int logPV(BYBaseActivity ct, int cmsCategoryID, final OnEngineRespListener<Void> mListener) {
		Map<String, String> requestParams = new HashMap<String, String>();
		// The category id is folded into one extension value; for example, cmsCategoryID 42 sends
		// extension=mid=42. ct is accepted but not passed to requestPost.
		requestParams.put("extension", "mid=" + cmsCategoryID);
		return requestPost(BYAPI.ANALYSIS_COUNT_URL, requestParams, mListener, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				new BYResponseParseTask<Void>(mListener, response) {
					@Override
					public Void parseResponse(JSONObject dataJs) {
						// Nothing is parsed, so the listener only learns whether the request
						// succeeded or failed.
						return null;
					}
				}.execute();
			}
		});
	}
}
