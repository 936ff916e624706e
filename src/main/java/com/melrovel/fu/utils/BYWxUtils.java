/*
 * Wraps the WeChat open SDK: prepareWxAPI creates and registers an IWXAPI, and the query and send
 * helpers take that object, log and return false when it is null or the app is not installed, and
 * only then query the app or send the request.
 */
package com.melrovel.fu.utils;

import android.content.Context;

import com.melrovel.fu.helper.BYLogHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Random;
import java.util.UUID;

public class BYWxUtils {
    public static final String TAG = "BYWxUtils";
	public static final String APP_ID = "YOUR_WX_APP_ID";

    public static IWXAPI prepareWxAPI(Context ct) {
        // Returns null both when creation fails and when registerApp reports false, so a non-null
        // result is always registered.
        IWXAPI api = WXAPIFactory.createWXAPI(ct.getApplicationContext(), APP_ID, false);
		if (api == null) {
            BYLogHelper.LogE(TAG, "createWXAPI return NULL.");
            api = null;
		} else {
			if (!api.registerApp(APP_ID)) {
                BYLogHelper.LogE(TAG, "regist IWXAPI failed.");
			    api = null;
			}
		}
		
		return api;
	}

	public static boolean isWxInstalled(IWXAPI wxAPI) {
		boolean installed = false;
		
		if (wxAPI == null) {
			BYLogHelper.LogE(TAG, "IWXAPI is NULL, while judging isWxInstalled. Please call method prepareWxAPI() first.");
		} else {
			installed = wxAPI.isWXAppInstalled();
		}
		
		return installed;
	}

	public static boolean isWxPaySupported(IWXAPI wxAPI) {
		boolean support = false;
		
		if (wxAPI == null) {
            BYLogHelper.LogE(TAG, "IWXAPI is NULL, while judging isWxPaySupported. Please call method prepareWxAPI() first.");
		} else if (!isWxInstalled(wxAPI)) {
            BYLogHelper.LogE(TAG, "WeiXin is not installed, while judging isWxPaySupported.");
		} else {
			// getWXAppSupportAPI reports the API level of the installed app; payment counts as
			// supported only at or above the fixed threshold below.
			int wxSdkVersion = wxAPI.getWXAppSupportAPI();
			if (wxSdkVersion >= 0x22000001) {
				support = true;
			} else {
				support = false;
			}
		}
		
		return support;
	}

	/**
	 * Concatenates a random int, which may carry a minus sign, with a UUID stripped of its dashes;
	 * for example -42 followed by 32 hex digits gives a 35-character state.
	 */
	public static String createWxAuthRandomState() {
		String state = "";
		Random r = new Random();
		state += r.nextInt();
		state += UUID.randomUUID().toString().replace("-", "");
		
		return state;
	}

	public static boolean sendWxAuthRequest(IWXAPI wxAPI, String randomState) {
		boolean sended = false;
		
		if (wxAPI == null) {
			BYLogHelper.LogE(TAG, "IWXAPI is NULL, while sendWxAuthRequest. Please call method prepareWxAPI() first.");
		} else if (!isWxInstalled(wxAPI)) {
            BYLogHelper.LogE(TAG, "WeiXin is not installed, while sending WxAuthRequest.");
		} else {
			// A null or empty state only triggers a warning; the request is still sent, with an
			// empty string in place of null.
			if (randomState == null || "".equals(randomState)) {
                BYLogHelper.LogW(TAG, "RandomState is EMPTY, while sendWxAuthRequest. It's recommend not be NULL.");
			}

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
			req.state = randomState == null ? "" : randomState;
			sended = wxAPI.sendReq(req);
		}
		
		return sended;
	}

	public static boolean sendPayRequest(IWXAPI wxAPI, PayReq req) {
		boolean sended = false;
		
		if (wxAPI == null) {
            BYLogHelper.LogE(TAG, "IWXAPI is NULL, while sendPayRequest. Please call method prepareWxAPI() first.");
		} else if (!isWxInstalled(wxAPI)) {
            BYLogHelper.LogE(TAG, "WeiXin is not installed, while sending sendPayRequest.");
		} else if (req == null) {
            BYLogHelper.LogE(TAG, "PayReq is NULL, while sendPayRequest.");
		} else {
			sended = wxAPI.sendReq(req);
		}
		
		return sended;
	}
}
