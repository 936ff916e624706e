/*
 * Fetches the try-on glasses list by sending a POST to API.tryGlassesList with the design id, face
 * width and wanted count. The JSON reply is parsed into BYGlasses objects by an AsyncTask on the
 * BYVolleyHelper thread pool. The result then reaches the listener through onPostExecute, on the
 * main thread, as either onSuccess or onFail.
 */
package com.melrovel.fu.engine.impl;

import android.os.AsyncTask;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.BYGlasses;
import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.statistics.BYBaseService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试戴眼镜
 * 
 */
public class BYGlassesEngineImpl extends BYBaseEngine2 implements BYGlassesEngine {
	
	@Override
	public void loadTryGlasses(String designId, float faceWidth, int maxGlassesNum, final BYBaseService.OnServiceRespListener<List<BYGlasses>> listener) {
		// With no listener, nothing is sent, since no one could receive the result.
		if (listener != null) {
			Map<String, String> params = getEmptyParams();
			params.put("designId", designId);
			params.put("faceWidth", String.valueOf(faceWidth));
			// The wanted count is sent as text under the key needShow.
			params.put("needShow", String.valueOf(maxGlassesNum));
			
			sendPostRequest(API.tryGlassesList, params, new OnGetResponseCallback() {
				
				@Override
				public void onGetResponse(boolean success, JSONObject json, com.melrovel.fu.domain.BYError error) {
					// Filled in doInBackground and read in deliverResult; AsyncTask runs the two
					// in order, so the list needs no locking.
					final List<BYGlasses> list = new ArrayList<>();
					
					// 解析在后台线程进行，结果回到主线程回调
					new AsyncTask<JSONObject, Void, BYError>() {
						
						@Override
						protected BYError doInBackground(JSONObject... params) {
							BYError err = null;
							if (success) {
								try {
									JSONObject json = params[0];
									// A missing key or a value that cannot be read as the asked
									// type throws JSONException. Entries parsed before it stay in
									// the list, but the error wins in deliverResult.
									JSONArray array = json.getJSONArray("tryList");
									
									int length = array.length();
									for (int i = 0; i < length; i++) {
										JSONObject j = array.getJSONObject(i);
										
										BYGlasses obj = new BYGlasses(j.getString("designId"), j.getString("smallImgURL"), j.getString("imgURL"), 
												j.getString("infoURL"), j.getInt("width"));
										list.add(obj);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									// Any parse failure becomes an error with code 5, so the
									// caller gets onFail, not a partial list.
									err = new BYError(5);
								}
							} else {
								// On a failed request, the network error is passed through
								// with its code (the app's own, else the server's), message and data.
								err = new BYError();
								// A byErrCode of 0 counts as unset: with byErrCode 0 and errCode
								// 500, the code is 500.
								err.setCode(error.getByErrCode() != 0 ? error.getByErrCode() : error.getErrCode());
								err.setMessage(error.getErrMsg());
								err.setData(error.getErrData());
							}
							return err;
						}
						
						@Override
						protected void onPostExecute(BYError error) {
							deliverResult(error);
						}
						
						protected void deliverResult(BYError error) {
							// A null error means success, even when tryList was empty, which gives
							// an empty list.
							if (error == null) {
								listener.onSuccess(list);
							} else {
								listener.onFail(error);
							}
						}
					}.executeOnExecutor(BYVolleyHelper.getThreadPool(), json);
				}
			});
		}
	}
}
