/*
 * Turns push notifications on or off on the device and reports the choice to the server through
 * the push engine. setPushEnabled and setPushDisabled store the local flag and resume or stop
 * JPush. They then send the registration id, taken from Xiaomi MiPush on MIUI and from JPush
 * otherwise, along with the on/off flag. updatePushToken re-sends that id using the stored flag,
 * and the other methods read and update order push settings or report that a push was opened. The
 * Context from the constructor is used by all the SDK calls.
 */
package com.melrovel.fu.service.business.impl;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.engine.BYJpushEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.engine.impl.BYJPushEngineImpl;
import com.melrovel.fu.helper.BYJPushHelper;
import com.melrovel.fu.service.business.BYJpushServiceI;
import com.melrovel.fu.service.business.base.BYBaseService;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;

public class BYJpushServiceImpl extends BYBaseService implements
		BYJpushServiceI {

	private Context ct;
	private BYJpushEngineI pushEngine; // 消息推送接口处理引擎


	public BYJpushServiceImpl(Context ct) {
		this.ct = ct;
		pushEngine = new BYJPushEngineImpl();
	}

	@Override
	public void setPushEnabled(boolean isMIUI, final OnServiceRespListener<Void> mListener) {
		// 保存Push状态
		BYJPushHelper.storeJpushEnableStatus(ct, true);
		
		// 恢复Push推送
		if(JPushInterface.isPushStopped(ct)){
			// Resumes only when push is stopped, so push that is already running is left as it is.
			JPushInterface.resumePush(ct);
		}
		
		// 更新Token
		String pushToken = isMIUI ? MiPushClient.getRegId(ct) : JPushInterface.getRegistrationID(ct);
		// The token source follows isMIUI, so that flag must match the push SDK in use; the server
		// is sent an enabled flag of true.
		pushEngine.updatePushFlag(isMIUI, pushToken, true, new BYBaseEngine.OnEngineRespListener<Void>() {
			@Override
			public void onSuccess(Void data) {
				// These null checks let updatePushToken call this method with no listener.
				if(mListener!=null){
					mListener.onSuccess(data);
				}
			}
			@Override
			public void onFail(BYError error) {
				if(mListener!=null){
					mListener.onFail(toFuError(error));
				}
			}
		});
	}

	@Override
	public void setPushDisabled(boolean isMIUI, final OnServiceRespListener<Void> mListener) {
		// 保存Push状态
		BYJPushHelper.storeJpushEnableStatus(ct, false);
		
		// 停止Push推送
		if(!JPushInterface.isPushStopped(ct)){
			JPushInterface.stopPush(ct);
		}
		
		// 更新Token
		String pushToken = isMIUI ? MiPushClient.getRegId(ct) : JPushInterface.getRegistrationID(ct);
		pushEngine.updatePushFlag(isMIUI, pushToken,  false, new BYBaseEngine.OnEngineRespListener<Void>() {
			@Override
			public void onSuccess(Void data) {
				if(mListener!=null){
					mListener.onSuccess(data);
				}
			}
			@Override
			public void onFail(BYError error) {
				if(mListener!=null){
					mListener.onFail(toFuError(error));
				}
			}
		});
	}

	@Override
	public void updatePushToken(boolean isMIUI, final OnServiceRespListener<Void> mListener) {
		if(BYJPushHelper.isPushEnabled(ct)){
			// Re-applies the stored state, which also re-sends the current token. null is passed
			// here, so the server result is not reported to any listener.
			setPushEnabled(isMIUI, null);
		}else{
			setPushDisabled(isMIUI, null);
		}
	}

	@Override
	public void notifyPushOpenedStatistics(int isActive, final OnServiceRespListener<Void> mListener) {
		// Both callbacks just return, so nothing reaches the caller; isActive is sent as given.
		pushEngine.deletePushMessage(isActive, new BYBaseEngine.OnEngineRespListener<Void>() {
			@Override
			public void onSuccess(Void data) {
				return ;
			}
			@Override
			public void onFail(BYError error) {
				return;
			}
		});
	}

	@Override
	public void queryPushEnable(final OnServiceRespListener<JSONObject> mListener) {
		pushEngine.getPushSettings(new BYBaseEngine.OnEngineRespListener<JSONObject>(){
			@Override
			public void onSuccess(JSONObject data) {
				// Unlike the enable and disable paths, this listener is not null-checked and must
				// be non-null.
				mListener.onSuccess(data);
			}

			@Override
			public void onFail(BYError error) {
				mListener.onFail(toFuError(error));
			}
		});
	}

	@Override
	public void setOrderPushEnable(boolean isMIUI, int enable, final OnServiceRespListener<Void> mListener) {
		String pushToken = isMIUI ? MiPushClient.getRegId(ct) : JPushInterface.getRegistrationID(ct);
		// enable is an int passed through unchanged, sent with the same MIUI-dependent token as
		// the on/off methods.
		pushEngine.updatePushSetting(isMIUI, pushToken, enable, new BYBaseEngine.OnEngineRespListener<Void>() {
			@Override
			public void onSuccess(Void data) {
				mListener.onSuccess(null);
			}

			@Override
			public void onFail(BYError error) {
				mListener.onFail(toFuError(error));
			}
		});
	}

}
