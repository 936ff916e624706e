/*
 * Handles JPush broadcasts only when push is enabled in app preferences. It reports the
 * registration token, shows custom messages as notifications, and clears each notification the
 * library posts. After a reconnect it re-registers the token at most once per day. A new push
 * service is created on each broadcast, and the date of the last re-registration is kept in
 * preferences.
 */
package com.melrovel.fu.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.BYPushMessage;
import com.melrovel.fu.helper.Logger;
import com.melrovel.fu.helper.PushMessageParser;
import com.melrovel.fu.push.jpush.BYJpushServiceImpl;
import com.melrovel.fu.push.jpush.PushService;
import com.melrovel.fu.utils.AppPrefs;
import com.melrovel.fu.utils.PushNotifier;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PushReceiver extends BroadcastReceiver {

    private PushService pushService;

    /**
     * Formats the current date as yyyyMMdd in the default time zone, so two calls on the same day
     * return equal strings.
     */
    private String getTodayString() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(date);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When push is disabled, every action is ignored, including token registration.
        if (!AppPrefs.getInstance(context).isPushEnabled()) {
            return;
        }
        pushService = new BYJpushServiceImpl(context);
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.e("push", "pushToken = " + JPushInterface.getRegistrationID(context));
            pushService.registerPushToken(false, null);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            // Custom messages are parsed into a BYPushMessage; if parsing returns null, nothing is
            // shown.
            String pushMessageStr = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            Logger.debug("JPush", "pushMessageStr : " + pushMessageStr);
            BYPushMessage pushMessage = PushMessageParser.parse(pushMessageStr);
            String mId = bundle.getString(JPushInterface.EXTRA_MSG_ID);

            if (pushMessage != null) {
                Logger.debug("JPush", "pushMessage : " + pushMessage.toString());
                PushNotifier.show(context, pushMessage, mId);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            // A notification that arrives is cleared at once by its id.
            JPushInterface.clearNotificationById(context, notifactionId);
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            Logger.debug("JPush", "ACTION_CONNECTION_CHANGE:" + bundle.getBoolean(JPushInterface.EXTRA_CONNECTION_CHANGE, false)
                    + " pushToken = " + JPushInterface.getRegistrationID(context));
            // 每天在连接恢复时最多重新上报一次
            if (!getTodayString().equals(AppPrefs.getInstance(BYApplication.getInstance()).getLastPushRegisterDate())) {
                // Only a change to connected (true) registers the token and records today's date,
                // so a disconnect does not use up the day's one re-registration.
                if (bundle.getBoolean(JPushInterface.EXTRA_CONNECTION_CHANGE, false)) {
                    pushService.registerPushToken(false, null);
                    AppPrefs.getInstance(BYApplication.getInstance()).setLastPushRegisterDate(getTodayString());
                }
            }
            Logger.info("JPush", "pId : " + JPushInterface.getRegistrationID(context));
        } else {
            Logger.info("JPush", "[BYPushReceiver] Unhandled intent - " + intent.getAction());
        }
    }
}
