/*
 * Sends booking requests by POST through the inherited sendPostRequest: adding a booking, checking
 * bookings before checkout, and adding a next-turn booking. A successful add or next-turn response
 * goes to an AsyncTask started through NBSAsyncTaskInstrumentation.execute. That task turns the
 * JSON into a BYAppointment in doInBackground and reports to the listener in onPostExecute. A
 * successful checkout check only reports true. Each method returns without sending anything, and
 * without calling the listener, when the listener is null or a required id is blank.
 */
package com.melrovel.fu.engine.impl;

import android.content.Context;
import android.os.AsyncTask;

import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.domain.BYAppointment;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.service.business.base.BYBaseService;
import com.melrovel.fu.utils.BYJsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class BYAppointmentEngine2 extends BYBaseEngine2 {

	public BYAppointmentEngine2(Context ct) {
		super(ct);
	}

	/**
	 * 提交预约申请
	 *
	 * @param customerDesignInfo
	 * ，定制商品：尺寸详情 例如：{"aln" :“196”,"sln":“84.5cm”…..}
	 */
	public void sendAppointRequest(long designId, int isNext, int turnId, int supplierId,
			int num, String sizeName, String customerDesignInfo,
			final BYBaseService.OnServiceRespListener<BYAppointment> callback) {
		// With no listener there is nowhere to deliver a result, so no request is sent at all.
		if (callback == null) {
			return;
		}

		Map<String, String> requestParams = getEmptyParams();
		// Numbers become strings by concatenation, so a designId of 1024 is sent as "1024".
		requestParams.put("designId", designId + "");
		requestParams.put("isNext", isNext + "");
		requestParams.put("turnId", turnId + "");
		requestParams.put("supplierId", supplierId + "");
		requestParams.put("num", num + "");
		requestParams.put("sizeName", sizeName);
		requestParams.put("customerDesignInfo", customerDesignInfo);
		sendPostRequest(BYAPI.APPOINTMENT_ADD_URL, requestParams, new OnGetResponseCallback() {

            @Override
            public void onGetResponse(boolean isSuccess, JSONObject response, BYError error) {
                if (isSuccess) {
                    // The response is passed as the task's only argument and is read back as
                    // params[0] in doInBackground.
                    NBSAsyncTaskInstrumentation.execute(new AppointResponseTask(callback), new JSONObject[]{response});
                } else {
                    callback.onFail(error);
                }
            }
        });
	}

	/**
	 * 结算检测
	 */
	public void sendCheckoutRequest(String productBookIds, final BYBaseService.OnServiceRespListener<Boolean> callback) {
        // StringUtils.isBlank treats null, "" and whitespace-only ids as blank, so nothing is sent
        // and the listener is never called.
        if (callback == null || StringUtils.isBlank(productBookIds)) {
            return;
        }

        Map<String, String> requestParams = getEmptyParams();
        requestParams.put("productBookIds", productBookIds);
        sendPostRequest(BYAPI.APPOINTMENT_CHECKOUT_URL, requestParams, new OnGetResponseCallback() {
            @Override
            public void onGetResponse(boolean isSuccess, JSONObject response, BYError error) {
                if (isSuccess) {
                    // The response body is not read; success is reported only as true.
                    callback.onSuccess(true);
                } else {
                    callback.onFail(error);
                }
            }
        });
	}

	/**
	 * 下一轮预约申请
	 */
	public void sendNextTurnAppointRequest(String originalBookId,
			final BYBaseService.OnServiceRespListener<BYAppointment> callback) {
		if (callback == null || StringUtils.isBlank(originalBookId)) {
			return;
		}
		Map<String, String> requestParams = getEmptyParams();
		requestParams.put("originalBookId", originalBookId);
		sendPostRequest(BYAPI.APPOINTMENT_ADD_NEXT_URL, requestParams, new OnGetResponseCallback() {

			@Override
			public void onGetResponse(boolean isSuccess, JSONObject response, BYError error) {
				if (isSuccess) {
					// The next-turn task inherits all parsing and reporting unchanged, so the
					// add-booking path's rules hold here too.
					NBSAsyncTaskInstrumentation.execute(new NextTurnAppointResponseTask(callback), new JSONObject[]{response});
				} else {
					callback.onFail(error);
				}
			}
		});
	}

	/**
	 * Reads the booking (turn, sale window, booked count) from the answer's data off the main
	 * thread; data that does not read as a booking reports code 5.
	 */
	private static class AppointResponseTask extends AsyncTask<JSONObject, Void, BYAppointment> {

		/**
		 * The listener is kept so that onPostExecute, which runs after the parse, can report to
		 * it.
		 */
		private final BYBaseService.OnServiceRespListener<BYAppointment> callback;

		AppointResponseTask(BYBaseService.OnServiceRespListener<BYAppointment> callback) {
			this.callback = callback;
		}

		@Override
		protected BYAppointment doInBackground(JSONObject... params) {
			// Any null result from this parse is reported as a failure in onPostExecute rather
			// than passed on as a booking.
			return BYJsonUtils.parserJson2Bean(params[0], BYAppointment.class);
		}

		@Override
		protected void onPostExecute(BYAppointment appointment) {
			if (appointment != null) {
				callback.onSuccess(appointment);
			} else {
				callback.onFail(new BYError(5));
			}
		}
	}

	/**
	 * The next turn's booking, read as the first turn's.
	 */
	private static class NextTurnAppointResponseTask extends AppointResponseTask {

		/**
		 * The constructor only forwards the listener; with no overrides, parsing and reporting
		 * match AppointResponseTask exactly.
		 */
		NextTurnAppointResponseTask(BYBaseService.OnServiceRespListener<BYAppointment> callback) {
			super(callback);
		}
	}
}
