/*
 * Dispatches JPush broadcasts by action. Registration and connection events call
 * PushUtils.setJPushEnabled, the connection case at most once per formatNow value. An opened
 * notification is parsed into a BYPushMessage and started as an activity, and any other action is
 * only logged.
 */
package com.melrovel.fu.push.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.BYPushMessage;
import com.melrovel.fu.helper.BYJPushHelper;
import com.melrovel.fu.utils.PushUtils;
import com.melrovel.helper.BYLogHelper;
import com.melrovel.utils.SharedPrefInfo;

/**
 * Handles JPush registration, connection and notification-opened broadcasts.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			BYLogHelper.logDebug("JPush", "pId : " + JPushInterface.getRegistrationID(context));
			PushUtils.setJPushEnabled(false, context);
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Runs only when the stored update date differs from PushUtils.formatNow(). The date
			// is saved only after a connected event, so a disconnect does not use up the slot.
			if (!PushUtils.formatNow().equals(SharedPrefInfo.getInstance(BYApplication.getContext()).getUpdateTokenDate())) {
				// A missing bundle or extra counts as disconnected.
				boolean connected = bundle != null && bundle.getBoolean(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				if (connected) {
					PushUtils.setJPushEnabled(false, context);
					SharedPrefInfo.getInstance(BYApplication.getContext()).setUpdateTokenDate(PushUtils.formatNow());
				}
			}
			BYLogHelper.logDebug("JPush", "pId : " + JPushInterface.getRegistrationID(context));
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			if (bundle == null) {
				return;
			}
			String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
			String mgsId = bundle.getString(JPushInterface.EXTRA_MSG_ID);

			// Parsing the extra JSON can give null, and then nothing is opened.
			BYPushMessage br = BYJPushHelper.analyzeMessage(json);
			if (br == null) {
				return;
			}
			// Tags the message with its channel and the SDK message ID before PushUtils builds the
			// intent from it.
			br.setPushType("JPush");
			br.setMessageId(mgsId);
			context.startActivity(PushUtils.buildPushIntent(context, br));

		} else {
			BYLogHelper.logDebug("JPush", "[BYPushReceiver] Unhandled intent - " + intent.getAction());
		}
	}

}
