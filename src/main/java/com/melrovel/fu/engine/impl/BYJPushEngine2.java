/*
 * Tells the server whether a push token should receive push messages. It POSTs the token and an
 * enable flag through the inherited sendRequest, writes the outcome to the info log, and passes
 * success or the error on to the listener.
 */
package com.melrovel.fu.engine.impl;

import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.helper.BYLogHelper;
import com.melrovel.fu.service.business.base.BYBaseService;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/** 极光推送操作类 */
public class BYJPushEngine2 extends BYBaseEngine2 {

	private static final String TAG = "BYJPushEngine";

	public BYJPushEngine2() {
		super();
	}

	/** 控制是否接受推送 */
	public void updatePushToken(String pushToken, boolean isReceive,
			final BYBaseService.OnServiceRespListener<Boolean> callback) {
		// A blank token skips the request, and the listener is never called.
		if (StringUtils.isBlank(pushToken)) {
			return;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("pushtoken", pushToken);
		// The flag is sent as "1" when pushes should be received and as "0" otherwise.
		params.addQueryStringParameter("enable", (isReceive ? 1 : 0) + "");
		sendRequest(HttpRequest.HttpMethod.POST, BYAPI.PUSH_TOKEN_UPDATE_URL, params,
				new OnGetResponseCallback() {
					@Override
					public void onGetResponse(boolean isSuccess, JSONObject response, BYError error) {
						// The log line includes the error's text in both the success and the
						// failure case.
						BYLogHelper.LogI(TAG,
								"设置 pushToken:" + pushToken + (isReceive ? " 接收" : " 不接收") + " 消息推送 "
										+ (isSuccess ? " 成功" : " 失败") + error.toString());
						if (isSuccess) {
							callback.onSuccess(true);
						} else {
							callback.onFail(error);
						}
					}
				});
	}
}
