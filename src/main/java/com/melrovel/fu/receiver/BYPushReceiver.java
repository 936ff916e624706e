/*
 * Handles JPush broadcasts, but only while BYJPushHelper reports push as enabled; otherwise every
 * intent is ignored. Each handled broadcast builds a fresh push service and then branches on the
 * action. A registration broadcast calls setPushEnabled(false) on that service. Custom messages
 * are parsed and forwarded to PushUtils, and arrived notifications are cleared. A connection
 * change calls setPushEnabled(false) at most once per local day, using a date kept in
 * SharedPrefInfo.
 */
package com.melrovel.fu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.melrovel.fu.domain.BYPushMessage;
import com.melrovel.fu.helper.BYJPushHelper;
import com.melrovel.fu.helper.BYLogHelper;
import com.melrovel.fu.service.business.BYJpushServiceI;
import com.melrovel.fu.service.business.impl.BYJpushServiceImpl;
import com.melrovel.fu.utils.PushUtils;
import com.melrovel.utils.SharedPrefInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BYPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    /**
     * A new instance is assigned on every handled broadcast, so nothing carries over between
     * calls.
     */
    private BYJpushServiceI pushService;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(BYJPushHelper.isPushEnabled(context)){
            pushService = new BYJpushServiceImpl(context);

            Bundle bundle = intent.getExtras();

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                Log.e("push", "pushToken = " + JPushInterface.getRegistrationID(context));
                // Called with a null listener, so the outcome is not observed here.
                pushService.setPushEnabled(false,null);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

                BYLogHelper.LogI(TAG, "pushMessageStr : " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

                BYPushMessage msg = BYJPushHelper.analyzeMessage(bundle.getString(JPushInterface.EXTRA_MESSAGE));
                String msgID =  bundle.getString(JPushInterface.EXTRA_MSG_ID);

                // The parsed message only gates forwarding and is logged; PushUtils receives the
                // raw string, the message id and the source label "JPush".
                if(msg!=null){
                    BYLogHelper.LogI(TAG, "pushMessage : " + msg.toString());
                    PushUtils.handlePushMessage(context, bundle.getString(JPushInterface.EXTRA_MESSAGE), msgID, "JPush");
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                // Bundle.getInt returns 0 when the notification id extra is absent.
                JPushInterface.clearNotificationById(context,bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                //连接状态变化时处理
                BYLogHelper.LogI(TAG, "ACTION_CONNECTION_CHANGE:" + bundle.getBoolean(JPushInterface.EXTRA_CONNECTION_CHANGE, false) + " pushToken = " + JPushInterface.getRegistrationID(context));
                // Limits this to one setPushEnabled call per calendar day: the stored value and
                // getTodayStr both use yyyyMMdd, so string equality means the same local day. The
                // date is saved only after a connected event, so an earlier disconnect that day
                // leaves a later reconnect free to trigger. XiaoMiPushReceiver writes the same
                // stored date, so whichever receiver updates first suppresses the other for that
                // day.
                if(!getTodayStr().equals(SharedPrefInfo.getInstance(context).getUpdateTokenDate())){
                    if(bundle.getBoolean(JPushInterface.EXTRA_CONNECTION_CHANGE,false)){
                        pushService.setPushEnabled(false,null);
                        SharedPrefInfo.getInstance(context).setUpdateTokenDate(getTodayStr());
                    }
                }

                BYLogHelper.LogD(TAG, "pId : " + JPushInterface.getRegistrationID(context));
            } else {
                BYLogHelper.LogD(TAG, "[BYPushReceiver] Unhandled intent - " + intent.getAction());
            }
        }

    }

        /**
         * Formats the current local date as an eight-digit yyyyMMdd string; a new formatter is
         * made on each call because SimpleDateFormat instances are not thread-safe.
         */
        private String getTodayStr(){
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dateNowStr = sdf.format(d);
        return dateNowStr;
    }
}
