/*
 * Requests one page of orders by POST through the inherited sendJSONObjectRequest. A successful
 * response is handed, together with the caller's callback, to OrderListResponseTask, started
 * through NBSAsyncTaskInstrumentation.execute. A failed request goes straight to the callback's
 * onFail.
 */
package com.melrovel.fu.engine.impl;

import android.content.Context;

import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.domain.BYOrder;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BYOrderEngine2 extends BYBaseEngine2 {

	public BYOrderEngine2(Context context) {
		super(context);
	}
	
	public void queryOrderList(int pageIdx,
			int pageSize,
			OnGetOrderListCallback callback) {
		// -1 is the value that means no status filter, so every status is requested.
		queryOrderList(pageIdx, pageSize, -1, callback);
	}

	public void queryOrderList(int pageIdx, 
			int pageSize, 
			int orderStatus, 
			final OnGetOrderListCallback callback) {
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("pageIndex", pageIdx + "");
		reqParams.put("pageSize", pageSize + "");
		// The status key is sent only for values other than -1; for example, a status of 2 adds
		// "orderStatus"="2", while -1 sends paging keys alone.
		if (orderStatus != -1) {
			reqParams.put("orderStatus", orderStatus + "");
		}
		sendJSONObjectRequest(ct, RequestMethodType.POST.getValue(), 
				BYAPI.QUERY_ORDER_LIST_URL, reqParams, 
				new OnGetResponseCallback() {
					
					@Override
					public void onGetResponse(boolean isSuccess, JSONObject response, BYError error) {
						if (isSuccess) {
							NBSAsyncTaskInstrumentation.execute(new OrderListResponseTask(callback), new JSONObject[]{response});
						} else {
							callback.onFail(error);
						}
					}
				});
	}
	
	/**
	 * Receives queryOrderList results: onSuccess with a count and a list of orders, or onFail with
	 * the error from the request.
	 */
	public interface OnGetOrderListCallback {
		public void onSuccess(int totalCount, List<BYOrder> orderArray);

		public void onFail(BYError error);
	}
	
}
