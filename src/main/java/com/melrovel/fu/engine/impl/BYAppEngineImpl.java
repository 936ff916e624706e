/*
 * Posts a message and phone number to API.SUBMIT_APP_DATA through the base engine's requestPost
 * and hands the response to a BYResponseParseTask.
 */
package com.melrovel.fu.engine.impl;

import com.android.volley.Response;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.engine.BYAppEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;

import java.util.Map;

import org.json.JSONObject;

public class BYAppEngineImpl extends BYBaseEngine implements BYAppEngineI {

	@Override
	public int submitAppData(String message, String phone,
			OnEngineRespListener<Void> listener) {
		Map<String, String> params = createEmptyParams();
		params.put("message", message);
		params.put("phone", phone);

		return requestPost(API.SUBMIT_APP_DATA, params, listener,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						new BYResponseParseTask<Void>(listener, response) {

							@Override
							public Void parseResponse(JSONObject jObj) {
								// No data is read from the reply, so the listener gets a null Void
								// result.
								return null;
							}

						}.execute();
					}
				});
	}

}
