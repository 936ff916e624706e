/*
 * Requests and checks image and SMS verification codes. An image code is fetched by a unique id
 * and delivered as a decoded Bitmap, and checkImageCode posts the same id with the user's input.
 * SMS codes have plain, register and bind variants on separate endpoints. checkSMSCode turns the
 * server's passed flag into an md5 string, and checkBindSMSCode returns the server's s value.
 * Failures use code 11 for unreadable data, 12 for an undecodable image, 5 in the bind methods and
 * 4 for a wrong SMS code.
 */
package com.melrovel.fu.engine.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.Response;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.constants.BYAPI;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.Beans;
import com.melrovel.fu.engine.BYVerifyCodeEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.helper.BYLogHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.utils.BYBASE64Decoder;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BYVerifyCodeEngineImpl extends BYBaseEngine implements BYVerifyCodeEngineI {
	/**
	 * Uses GET bound to the activity ct, and sends uniqueId as id, which is the same key
	 * checkImageCode sends.
	 */
	@Override
	public int requestImageCode(BYBaseActivity ct, String uniqueId, final OnEngineRespListener<Bitmap> mListener) {
		Map<String, String> requestParams = createEmptyParams();
		requestParams.put("id", uniqueId);
		return requestGetWithActivity(ct, BYAPI.GET_VALIDATE_CODE_URL, requestParams, mListener, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				new BYResponseParseTask<Bitmap>(mListener, response) {
					@Override
					public Bitmap parseResponse(JSONObject dataJs) {
						BYBASE64Decoder decoder = new BYBASE64Decoder();
						byte[] b = null;
						try {
							// decodeImage holds the image bytes as Base64 text; a missing key or
							// undecodable text is reported as code 11, and the method returns
							// before BitmapFactory is reached.
							b = decoder.decodeString(dataJs.getString("decodeImage"));
						} catch (IOException e) {
							e.printStackTrace();
							fail(new BYError(11));
							// Returning here guarantees that b is non-null when decodeByteArray
							// reads b.length below.
							return null;
						} catch (JSONException e) {
							e.printStackTrace();
							fail(new BYError(11));
							return null;
						}
						
						// decodeByteArray returns null instead of throwing when the bytes are not
						// a supported image, and that case is reported as code 12, with null
						// delivered.
						Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
						if (bitmap == null) {
							fail(new BYError(12));
						}
						
						return bitmap;
					}
				}.execute();
			}
		});
	}

	/**
	 * No data fields are read, so a successful response alone means the code was accepted.
	 */
	@Override
	public int checkImageCode(BYBaseActivity ct, String uniqueId, String code, final OnEngineRespListener<Void> mListener) {
		Map<String, String> requestParams = createEmptyParams();
		requestParams.put("id", uniqueId);
		requestParams.put("captcha_input", code);
		return requestPostWithActivity(ct, BYAPI.CHECK_VALIDATE_CODE_URL, requestParams, mListener, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				new BYResponseParseTask<Void>(mListener, response) {
					@Override
					public Void parseResponse(JSONObject dataJs) {
						return null;
					}
				}.execute();
			}
		});
	}
	
	@Override
	public int requestSMSCode(BYBaseActivity ct, String phoneNumber, final OnEngineRespListener<Void> mListener) {
		Map<String, String> requestParams = createEmptyParams();
		// The key is capitalised Mobile here, while the other SMS requests send mobile.
		requestParams.put("Mobile", phoneNumber);
		
		return requestPostWithActivity(ct, BYAPI.GET_SMS_VERYCODE_URI, requestParams, mListener, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				
				// The raw response is logged before it is parsed.
				BYLogHelper.LogI(tag, "CODE :　" + response);
				
				new BYResponseParseTask<Void>(mListener, response) {
					@Override
					public Void parseResponse(JSONObject dataJs) {
						return null;
					}
				}.execute();
				
			}
		});
	}
	
	@Override
	public void requestBindSMSCode(String mobile, final OnEngineRespListener<Beans.SendCode> listener) {
		// An empty HashMap is used here, unlike the other requests, which start from
		// createEmptyParams().
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("mobile", mobile);
		
		requestPost(BYAPI.GET_BIND_SMS_CODE_URI, reqParams, listener, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				new BYResponseParseTask<Beans.SendCode>(listener, response) {
					@Override
					public Beans.SendCode parseResponse(JSONObject dataJs) {
						
						Beans.SendCode varCodeInfo = null;
						
						try {
							Gson gson = new Gson();
							// Every exception from Gson, not only JSON errors, is caught and
							// reported as code 5, and varCodeInfo stays null.
							varCodeInfo = gson.fromJson(dataJs.toString(), Beans.SendCode.class);
						} catch (Exception e) {
							e.printStackTrace();
							fail(new BYError(5));
						}
						
						return varCodeInfo;
					}
				}.execute();
			}
		});
	}
	
	/**
	 * Delivers md5 only when passed equals 1 and md5 is non-empty. For example, passed 1 with an
	 * empty md5 reports 11, and passed 0 reports code 4.
	 */
	@Override
	public int checkSMSCode(BYBaseActivity ct, String phoneNumber, String code, final OnEngineRespListener<String> mListener) {
		Map<String, String> requestParams = createEmptyParams();
		requestParams.put("mobile", phoneNumber);
		requestParams.put("code", code);
		
		return requestGetWithActivity(ct, BYAPI.CHECK_SMS_VERYCODE_URL, requestParams, mListener, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				new BYResponseParseTask<String>(mListener, response) {
					@Override
					public String parseResponse(JSONObject dataJs) {
						String resultStr = null;
						
						try {
							if (dataJs.getInt("passed") == 1) {
								
								String md5Str = dataJs.getString("md5");
								if (BYStringHelper.isEmpty(md5Str)) {
									fail(new BYError(11));
								} else {
									resultStr = md5Str;
								}
							} else {
								BYError codeError = new BYError(4);
								// A fixed user-facing message asks the user to re-enter the SMS
								// code.
								codeError.setMessage("短信验证码有误，请重新输入");
								fail(codeError);
							}
						} catch (JSONException e) {
							// A missing passed or md5 key ends here; unlike the other catches, no
							// stack trace is printed.
							fail(new BYError(11));
						}
						
						return resultStr;
					}
				}.execute();
			}
		});
	}
	
	@Override
	public int checkBindSMSCode(BYBaseActivity ct, String veryCode, String sCode, final OnEngineRespListener<String> mListener) {
		Map<String, String> requestParams = createEmptyParams();
		// sCode is sent under s and veryCode under code.
		requestParams.put("s", sCode);
		requestParams.put("code", veryCode);
		
		return requestPostWithActivity(ct, BYAPI.CHECK_BIND_SMS_VERYCODE_URL, requestParams, mListener, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				new BYResponseParseTask<String>(mListener, response) {
					@Override
					public String parseResponse(JSONObject dataJs) {
						
						String resultStr = null;
						
						try {
							// A missing s is not treated as an error: resultStr stays null and
							// fail is never called.
							if (dataJs.has("s")) {
								resultStr = dataJs.getString("s");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							fail(new BYError(5));
						}
						
						return resultStr;
						
					}
				}.execute();
			}
		});
	}
	
	@Override
	public int requestRegisterSMSCode(BYBaseActivity ct, String phoneNumber, final OnEngineRespListener<Void> mListener) {
		Map<String, String> requestParams = createEmptyParams();
		requestParams.put("mobile", phoneNumber);
		
		// Uses the check-username SMS endpoint with a lowercase mobile key; the response is logged
		// and otherwise only success or failure is reported.
		return requestPostWithActivity(ct, BYAPI.GET_SMS_VERYCODE_CHECK_USERNAME_URI, requestParams, mListener, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				
				BYLogHelper.LogI(tag, "CODE :　" + response);
				
				new BYResponseParseTask<Void>(mListener, response) {
					@Override
					public Void parseResponse(JSONObject dataJs) {
						return null;
					}
				}.execute();
				
			}
		});
	}
	
}
