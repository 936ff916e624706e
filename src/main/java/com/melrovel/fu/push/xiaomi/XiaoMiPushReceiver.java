/*
 * Receives Xiaomi push callbacks and routes them into the app's shared push handling. A
 * pass-through message hands its content and message id to PushUtils with the "MIPush" tag, and an
 * arrival may be forwarded to that same path. A click parses the content and starts the screen
 * that PushUtils builds for it. Command and registration results both store the first argument as
 * registrationId when the command is "register" and the result code is 0. A successful
 * registration also calls setJPushEnabled(true) once for each new formatNow() value, and that
 * value is kept in shared preferences.
 */
package com.melrovel.fu.push.xiaomi;

import android.content.Context;
import android.util.Log;

import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.BYPushMessage;
import com.melrovel.fu.helper.BYJPushHelper;
import com.melrovel.fu.utils.PushUtils;
import com.melrovel.utils.SharedPrefInfo;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaoMiPushReceiver extends PushMessageReceiver {
    private String registrationId;

    //通知到达，按透传消息处理
    @Override
    public void onNotificationMessageArrived(Context context,
                  MiPushMessage message) {
        // Arrivals are forwarded to onReceivePassThroughMessage() only when the helper allows it; otherwise the arrival is
        // ignored here.
        if(BYJPushHelper.isAppForeground()){
            onReceivePassThroughMessage(context,message);
        }
    }

    //通知点击，打开对应页面
    @Override
    public void onNotificationMessageClicked(Context context,
                  MiPushMessage message) {
        // analyzeMessage may return null, and then the click opens nothing.
        BYPushMessage byPushMessage = BYJPushHelper.analyzeMessage(message.getContent());
        if(byPushMessage != null){
            // The source tag and message id are set before buildPushIntent, so the intent is built
            // from the completed message.
            byPushMessage.setPushType("MIPush");
            byPushMessage.setMessageId(message.getMessageId());
            context.startActivity(PushUtils.buildPushIntent(context, byPushMessage));
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        //透传消息
        PushUtils.handlePushMessage(context, message.getContent(), message.getMessageId(), "MIPush");
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or empty argument list gives null here instead of throwing.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if("register".equals(command)) {
            if (message.getResultCode() == 0){
                registrationId = cmdArg1;
            }
        }
    }

    //注册结果
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                registrationId = cmdArg1;
                Log.d("Xiaomi_push", cmdArg1);

                // When the stored date equals PushUtils.formatNow(), push was already enabled for
                // this value and the step is skipped. The new value is saved only after
                // setJPushEnabled returns.
                if(!PushUtils.formatNow().equals(SharedPrefInfo.getInstance(BYApplication.getAppContext()).getUpdateTokenDate())){
                    PushUtils.setJPushEnabled(true,context);
                    SharedPrefInfo.getInstance(BYApplication.getAppContext()).setUpdateTokenDate(PushUtils.formatNow());
                }
            }
        }
    }
}
