/*
 * Places appointments for a product and follows them up with checkout and next-round requests.
 * appoint first asks BYDesignHelper for the design data as JSON, then hands the product, turn and
 * size details plus that JSON to BYAppointmentEngine2; the other two methods send appointment ids
 * straight to the engine. Every engine result is passed unchanged to the caller's listener.
 */
package com.melrovel.fu.service.business.impl;

import android.content.Context;

import com.melrovel.fu.domain.BYAppointment;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.domain.BYShoppingCartAddInfo;
import com.melrovel.fu.engine.impl.BYAppointmentEngine2;
import com.melrovel.fu.helper.BYDesignHelper;
import com.melrovel.fu.service.business.base.BYBaseService;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 预约服务
 */
public class BYAppointmentService2 extends BYBaseService {
	
	private Context ct;
	private BYAppointmentEngine2 engine;
	
	public BYAppointmentService2(Context ct) {
		this.ct = ct;
		engine = new BYAppointmentEngine2(ct);
	}
	
	/**
	 * 预约
	 * @param info
	 * @param callback
	 */
	public void appoint(final BYShoppingCartAddInfo info, final OnServiceRespListener<BYAppointment> callback) {
		// Returns without any callback when the design helper isn't initialized or an argument is
		// null, so the caller gets no signal in those cases.
		if (!BYDesignHelper.getInstance(ct).isInitialized || info == null || callback == null) {
			return;
		}
		
		BYDesignHelper.getInstance(ct).generateSaveInfo(1, new BYDesignHelper.OnGeneratedCallback() {
			@Override
			public void onGenerated(JSONObject obj) {
				if (obj != null) {
					String CustomerDesignDataStr = NBSJSONObjectInstrumentation.toString(obj);
					
					BYAppointment appointment = info.getAppointment();
					// The comparisons are strict: with start 100, end 200 and current 150 this is
					// true and 1 is sent; at current 100 or 200 it is false and 0 is sent.
					boolean isNext = (appointment.getCurrentSaleTime() > appointment.getStartSaleTime() && appointment.getCurrentSaleTime() < appointment.getEndSaleTime());
					
					engine.sendAppointRequest(info.getProductId(), isNext ? 1 : 0, appointment.getTurnId(), 
							info.getSupplierID(), info.getProductNum(), info.generateSelectedSizeStr(), CustomerDesignDataStr, new OnServiceRespListener<BYAppointment>() {
						
						@Override
						public void onSuccess(BYAppointment t) {
							callback.onSuccess(t);
						}
						
						@Override
						public void onFail(BYError error) {
							callback.onFail(error);
						}
					});
				} else {
					// No design data means no request is sent; the caller gets error 7.
					callback.onFail(new BYError(7));
				}
			}
		});
	}

	/**
	 * 预约结账
	 */
	public void appointCheckout(String appointIds, final OnServiceRespListener<Boolean> callback) {
		// Without a callback nothing is sent.
		if (callback != null) {
			engine.sendCheckoutRequest(appointIds, new OnServiceRespListener<Boolean>() {
				
				@Override
				public void onSuccess(Boolean t) {
					callback.onSuccess(t);
				}
				
				@Override
				public void onFail(BYError error) {
					callback.onFail(error);
				}
			});
		}
	}
	
	/**
	 * 预约下一轮
	 */
	public void appointNextTurn(String appointIds, final OnServiceRespListener<BYAppointment> callback) {
		if (callback != null) {
			engine.sendNextTurnAppointRequest(appointIds, new OnServiceRespListener<BYAppointment>() {
				
				@Override
				public void onSuccess(BYAppointment t) {
					callback.onSuccess(t);
				}
				
				@Override
				public void onFail(BYError error) {
					callback.onFail(error);
				}
			});
		}
	}
}
