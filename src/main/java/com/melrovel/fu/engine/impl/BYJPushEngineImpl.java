/*
 * Sends push settings to the server. Three update calls post the register id, the phone IMEI and
 * the push mode to the same flag endpoint, each with a different switch field. The other two calls
 * delete push messages and fetch the settings object. BYResponseParseTask parses every reply:
 * update and delete calls yield null, and the settings fetch yields the whole JSON root.
 */
package com.melrovel.fu.engine.impl;

import com.android.volley.Response;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.engine.BYJpushEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.helper.BYLogHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;

import java.util.Map;

import org.json.JSONObject;

public class BYJPushEngineImpl extends BYBaseEngine implements
		BYJpushEngineI {

	@Override
	public void updatePushFlag(boolean isPushMode, String registerId, boolean enable,
							   final OnEngineRespListener<Void> listener) {

		// An empty register id fails at once with error 7 and sends nothing; with a null listener
		// the failure is not reported.
		if (BYStringHelper.isEmpty(registerId)) {
			if (null != listener) {
				listener.onFail(new BYError(7));
			}
			return;
		}

		Map<String, String> queryMap = createEmptyParams();
		queryMap.put("pushInfo", registerId);

		// Booleans go over the wire as "1" or "0", and isPushMode becomes mobileType.
		queryMap.put("enable", String.valueOf(enable ? 1 : 0));
		queryMap.put("mobileType", String.valueOf(isPushMode ? 1 : 0));
		queryMap.put("IMEI", BYSystemHelper.getImei());

		requestPost(API.PUSH_FLAG_UPDATE, queryMap,
			listener, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				new BYResponseParseTask<Void>(listener, response) {

					@Override
					public Void parseResponse(JSONObject jsonRoot) {
						// No data is read from the reply; the listener gets success with a null
						// result.
						return null;
					}
				}.execute();
			}
		});
	}

	@Override
	public void deletePushMessage(int isactive, final OnEngineRespListener<Void> listener) {
		Map<String, String> queryMap = createEmptyParams();
		// isactive is sent as its decimal string.
		queryMap.put("isactive", "" + isactive);

		BYLogHelper.logInfoTag(tag, "send Post Http Request notifyPushOpenedStatistics");

		requestPost(API.PUSH_MESSAGE_DELETE, queryMap,
			listener, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				new BYResponseParseTask<Void>(listener, response) {

					@Override
					public Void parseResponse(JSONObject jsonRoot) {
						return null;
					}

				}.execute();
			}
		});
	}

	@Override
	public void getPushSettings(final OnEngineRespListener<JSONObject> listener) {
		Map<String, String> queryMap = createEmptyParams();
		requestPost(API.PUSH_SETTINGS, queryMap,
			listener, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				new BYResponseParseTask<JSONObject>(listener, response) {

					@Override
					public JSONObject parseResponse(JSONObject jsonRoot) {

						// The root object is handed back unchanged, so the caller reads the
						// settings fields itself.
						return passThrough(jsonRoot);
					}

					public JSONObject passThrough(JSONObject jsonRoot) {
						return jsonRoot;
					}

				}.execute();
			}
		});
	}

	@Override
	public void updatePushSettingByType(boolean isPushMode, String registerId, int isMessagePush,
										final OnEngineRespListener<Void> listener) {

		// Unlike updatePushFlag, this method makes no empty register id check before posting.
		Map<String, String> queryMap = createEmptyParams();
		queryMap.put("pushInfo", registerId);

		// socialenable carries the int as given, with no 0/1 conversion.
		queryMap.put("socialenable", "" + isMessagePush);
		queryMap.put("mobileType", String.valueOf(isPushMode ? 1 : 0));
		queryMap.put("IMEI", BYSystemHelper.getImei());

		requestPost(API.PUSH_FLAG_UPDATE, queryMap, listener, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				new BYResponseParseTask<Void>(listener, response) {

					@Override
					public Void parseResponse(JSONObject jsonRoot) {
						return null;
					}
				}.execute();
			}
		});
	}

	@Override
	public void updatePushSetting(boolean isPushMode, String registerId, int isOrderPush,
								  final OnEngineRespListener<Void> listener) {

		Map<String, String> queryMap = createEmptyParams();
		queryMap.put("pushInfo", registerId);

		// Same endpoint as updatePushFlag, but the orderpush field takes the place of enable.
		queryMap.put("orderpush", "" + isOrderPush);
		queryMap.put("mobileType", String.valueOf(isPushMode ? 1 : 0));
		queryMap.put("IMEI", BYSystemHelper.getImei());

		requestPost(API.PUSH_FLAG_UPDATE, queryMap, listener, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				new BYResponseParseTask<Void>(listener, response) {
					@Override
					public Void parseResponse(JSONObject jsonRoot) {
						return null;
					}
				}.execute();
			}
		});
	}
}
