/*
 * Checkout engine that POSTs an empty parameter set to the order-confirmation URL through
 * BYBaseEngine2.sendRequest. When the response is a failure, the BYError from sendRequest goes to
 * the service listener's onFail. When it succeeds, the returned data object is passed to a
 * background AsyncTask.
 */
package com.melrovel.fu.engine.impl;

import android.os.AsyncTask;

import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.domain.shopcar.ShopcarInfo;
import com.melrovel.fu.service.business.base.BYBaseService;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class BYCheckoutEngine2 extends BYBaseEngine2 {
	
	public void queryOrderConfirmData(final BYBaseService.OnServiceRespListener<ShopcarInfo> listener) {
		
		RequestParams rp = new RequestParams();
		
		sendRequest(HttpRequest.HttpMethod.POST, BYAPI.ORDER_CONFIRM_GET_DATA_URL, rp, new OnGetResponseCallback() {

			@Override
			public void onGetResponse(boolean isSuccess, JSONObject dataJs, BYError err) {
				
				// isSuccess decides the branch, and dataJs is only handed on in the success case.
				if (isSuccess) {
					new AsyncTask<JSONObject, Integer, String>() {

						@Override
						protected void onPostExecute(String result) {

						}

						@Override
						protected String doInBackground(JSONObject... params) {
							JSONObject dataJS = params[0];
							return null;
						}
					
					}.execute(dataJs);
					
				} else {
					listener.onFail(err);
				}
			}
			
		} );

		
	}

}
