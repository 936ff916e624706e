/*
 * Fetches friend-purchase and privilege-money details for an item and shows them in the tip views
 * it was given. It also hands the parsed result to an optional callback. setModelSubTypeAndStealth
 * should be called before requestFriendBuyTip, because both values are sent with the request. Each
 * new request drops earlier requests tagged with this instance. The friend tip appears at most
 * once per instance and hides itself after five seconds.
 */
package com.melrovel.fu.activity.product.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.product.view.ExperienceView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.goodsDetail.FriendBuyDetailModel;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

public class FriendBuyTipV1Util {
	private TextView friendTipView;
	private CountDownTimer countDownTimer;
	private TextView privilegeTipView;
	private final TextView privilegeStrView;
	private ExperienceView experienceView;

	/**
	 * Set on the first response that shows privilege info, even when it carries no nickname, so
	 * later responses never show the friend tip.
	 */
	private boolean friendBuyShown = false;

	private TipRequestCallback callback;
	private String modelSubType = "0";
	private String stealthGlasses;

	public interface TipRequestCallback {
		void onTipReceived(FriendBuyDetailModel friendBuyDetailModel);
	}


	public FriendBuyTipV1Util(TextView friendBuyTipView, TextView privilegeTipView, View privilegeView, TextView privilegeStrView, ExperienceView experienceView) {
		this.friendTipView = friendBuyTipView;
		this.privilegeTipView = privilegeTipView;
		this.privilegeStrView = privilegeStrView;
		this.experienceView = experienceView;
	}


	/**
	 * Cancelling first keeps a single pending hide. The 5 s timer ignores ticks and hides the
	 * friend tip when it finishes.
	 */
	private void startHideTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		countDownTimer = new CountDownTimer(5000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				friendTipView.setVisibility(View.GONE);
				countDownTimer = null;
			}
		}.start();
	}


	public void setTipRequestCallback(TipRequestCallback callback) {
		this.callback = callback;
	}


	public void setModelSubTypeAndStealth(String modelSubType, String stealthGlasses) {
		this.modelSubType = modelSubType;
		this.stealthGlasses =stealthGlasses;
	}

	private void applyBuyDetail(FriendBuyDetailModel detail) {
		if (detail == null) {
			return;
		}
		// Types "1" and "3" hide the tip and experience views and show the usable-amount text.
		// Type "2" shows a fixed tip, and any other type leaves these views as they are.
		if ("1".equals(detail.isShowPrivilegePrice)) {//是否展示特权金
			if (!TextUtils.isEmpty(detail.privilegeType)) {
				if (detail.privilegeType.equals("1") || "3".equals(detail.privilegeType)) {
					privilegeTipView.setVisibility(View.GONE);
					if (experienceView.getVisibility()==View.VISIBLE){
						experienceView.setVisibility(View.GONE);
					}
					String privilegeValue=detail.canUsePrivilegeStr;
					privilegeStrView.setText(privilegeValue);
				} else if (detail.privilegeType.equals("2")) {
					showPrivilegeTip("支持使用特权金");
				}
			}
			if (!friendBuyShown) {
				friendBuyShown = true;
				if (!TextUtils.isEmpty(detail.friendNickName)) {
					friendTipView.setVisibility(View.VISIBLE);
					friendTipView.setText("好友 " + detail.friendNickName
							+ " 购买过该商品");
					startHideTimer();
				}
			}
		} else {
			// When privilege info is off, only the tip view is hidden; the friend tip is not
			// considered.
			privilegeTipView.setVisibility(View.GONE);
		}
	}

	private void showPrivilegeTip(String tip) {
		privilegeTipView.setVisibility(View.VISIBLE);
		privilegeTipView.setText(tip);
	}

	/**
	 * Call when the host view goes away so that onFinish does not touch the tip later.
	 */
	public void cancelHideTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	public void requestFriendBuyTip(Context context, String suId, String suPrice, String pics, final String type) {
		// Runs before the early-return checks, so even a skipped call drops the previous in-flight
		// request that carries this instance as its tag.
		Net.cancelRequests(this);

		if (TextUtils.isEmpty(suId) || context == null
		                || !LoginUser.getInstance(context).isLoggedIn()) {
            return;
        }                    

		BaseParams params = new TextParams();
		params.put("suId", suId);
		params.put("suPrice", suPrice);

		// The quantity goes under "buyNum" only when it is provided.
		if (!TextUtils.isEmpty(pics)) {
			params.put("buyNum", pics);
		}
		params.put("type", type);
		// A null or empty sub-type is normalised to "0" and kept for later requests.
		if (TextUtils.isEmpty(modelSubType)) {
			modelSubType = "0";
		}
		params.put("modelSubType", modelSubType);
		params.put("stealthGlasses",stealthGlasses);
		Net.postWithTag(API.FRIEND_BUY_DETAIL, params, new GsonCallback<FriendBuyDetailModel>(FriendBuyDetailModel.class) {

			@Override
			public void onSuccess(FriendBuyDetailModel mData) {
				// Type "6" skips the view updates, but the callback still receives the data.
				if (!"6".equals(type)) {
					applyBuyDetail(mData);
				}
				if (callback != null) {
					callback.onTipReceived(mData);
				}
			}

			@Override
			public void onFail(BYError error) {
			}

			@Override
			protected FriendBuyDetailModel parseJson(String result) {
				// Any parse exception is swallowed and yields null, which applyBuyDetail ignores.
				FriendBuyDetailModel detail = null;
				try {
					Gson gson = new Gson();
					detail = NBSGsonInstrumentation.fromJson(gson, result, mClazz);
				} catch (Exception e) {

				}
				return detail;

			}
		}, this);
	}


}
