/*
 * Receives Xiaomi push callbacks and routes them into the app's shared push handling. Each message
 * callback parses the content with BYJPushHelper.analyzeMessage and drops anything that parses to
 * null. Pass-through messages trigger PushUtils actions, clicked notifications start the activity
 * intent that PushUtils builds, and arrived notifications are rebroadcast only while the app is in
 * the foreground. A successful register result stores the registration id and, at most once per
 * local day, calls setPushEnabled(true) through a lazily created service. That daily limit shares
 * its stored date with BYPushReceiver.
 */
package com.melrovel.fu.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melrovel.fu.domain.BYPushMessage;
import com.melrovel.fu.helper.BYJPushHelper;
import com.melrovel.fu.service.business.BYJpushServiceI;
import com.melrovel.fu.service.business.impl.BYJpushServiceImpl;
import com.melrovel.fu.utils.PushUtils;
import com.melrovel.utils.SharedPrefInfo;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class XiaoMiPushReceiver extends PushMessageReceiver {

    /**
     * Registration id from the last register command with result code 0; written by both
     * onCommandResult and onReceiveRegisterResult, and read here only for logging.
     */
    private String mRegId;

    /**
     * Created on first need in onReceiveRegisterResult and reused for later calls on the same
     * receiver instance.
     */
    private BYJpushServiceI pushService;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        BYPushMessage pushMsg = BYJPushHelper.analyzeMessage(message.getContent());
        String msgID = message.getMessageId();

        if (pushMsg != null) {
            PushUtils.doActionByPushMessage(context, pushMsg, msgID);
        }

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        BYPushMessage pushMsg = BYJPushHelper.analyzeMessage(message.getContent());
        String msgID = message.getMessageId();

        if (pushMsg != null) {
            Intent intent = PushUtils.getIntentByMessage(context, pushMsg, msgID);
            context.startActivity(intent);

        }

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        BYPushMessage pushMsg = BYJPushHelper.analyzeMessage(message.getContent());
        String msgID = message.getMessageId();

        if (pushMsg != null) {
            // Arrivals while the app is in the background are not rebroadcast; only a foreground
            // app receives the message through sendPushBroadcast.
            if (BYJPushHelper.isAppForeground()) {
                PushUtils.sendPushBroadcast(context, pushMsg, msgID);
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // First command argument, or null when the list is null or empty; for a register command
        // it is taken as the registration id.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.d("Xiaomi_push", mRegId);
                // Same once-per-day check as BYPushReceiver against the shared stored date; the
                // date is recorded only after setPushEnabled has been called, and unlike the JPush
                // path this passes true.
                if (!getTodayStr().equals(SharedPrefInfo.getInstance(context).getUpdateTokenDate())) {
                    if (pushService == null) {
                        pushService = new BYJpushServiceImpl(context);
                    }

                    pushService.setPushEnabled(true, null);
                    SharedPrefInfo.getInstance(context).setUpdateTokenDate(getTodayStr());
                }

            }

        }

    }

    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }

    private String getTodayStr(){
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dateNowStr = sdf.format(d);
        return dateNowStr;
    }

}
