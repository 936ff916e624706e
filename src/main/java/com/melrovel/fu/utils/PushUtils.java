/*
 * Routes push messages from MiPush or JPush into the app. initPush picks the service once per
 * process. handlePushMessage parses a raw payload, reports its arrival and, when push is enabled
 * in preferences, posts a notification that opens ActivityMain with the push ids as extras. The
 * notification channel is silent, and playPushSound plays the app's own sound, throttled through
 * the shared lastSoundTime. Pause, resume and open reports go to whichever service matches the
 * device.
 */
package com.melrovel.fu.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.BYPushMessage;
import com.melrovel.fu.helper.BYJPushHelper;
import com.melrovel.fu.push.PushStatisticUtil;
import com.melrovel.fu.push.jpush.BYJpushServiceImpl;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.fu.utils.MIUIUtils;
import com.melrovel.utils.SharedPrefConfig;
import com.melrovel.utils.SharedPrefInfo;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class PushUtils {
    /**
     * Static, so a second initPush call in the same process returns at once.
     */
    private static boolean initialized;

    static long lastSoundTime;

    public static void initPush(Context applicationContext) {
        if (initialized) {
            return;
        }
        // MIUI devices use MiPush. Every other device uses JPush, with debug logging tied to
        // MelrovelApplication.isAttached() and location reporting turned off.
        if (MIUIUtils.isMIUI(applicationContext)) {
            MiPushClient.registerPush(applicationContext, "", "");
            initialized = true;
        } else {
            JPushInterface.setDebugMode(MelrovelApplication.isAttached()); //设置开启日志
            JPushInterface.setLbsEnable(applicationContext, false);
            JPushInterface.init(applicationContext);
            initialized = true;
        }
    }

    /**
     * Every getter of message is called, so message must be non-null.
     */
    public static Intent buildPushIntent(Context context, BYPushMessage message) {
        Intent it = new Intent();
        it.putExtra("fromPush", true);
        it.setClass(context, ActivityMain.class);
        // 埋点上报使用
        it.putExtra("pushId", message.getPushID());
        it.putExtra("msgID", message.getMessageId());
        it.putExtra("msg_data", message.getPortal());
        it.putExtra("pushType", message.getPushType());
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an activity.
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ActivityMain by clearing the activities above
        // it.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return it;
    }

    private static void showNotification(final Context context, final BYPushMessage pushMessage) {
        // Without notification permission, nothing is posted and no sound plays.
        if (!AndPermissionUtils.getInstance().hasNotificationPermission(context)) {
            return;
        }
        Intent it = buildPushIntent(context, pushMessage);
        if (it == null) {
            return;
        }
        // A random request code keeps each PendingIntent distinct. Intents that differ only in
        // extras would otherwise share one PendingIntent, and FLAG_UPDATE_CURRENT would overwrite
        // the extras of earlier notifications.
        PendingIntent pi = PendingIntent.getActivity(context, new Random().nextInt(), it,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android O on; creating a channel with an existing id is allowed, so
        // this runs for every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("push_notify", "push_notify", NotificationManager.IMPORTANCE_HIGH);
            // The channel sound is cleared so the notification itself is silent and playPushSound
            // alone makes the sound.
            channel.setSound(null, null);
            if (nm != null) {
                nm.createNotificationChannel(channel);
            }
        }
        Notification notification = new NotificationCompat.Builder(context, "push_notify")
                .setAutoCancel(true)
                .setContentTitle(pushMessage.getPushTitle())
                .setContentText(pushMessage.getPushContent())
                .setContentIntent(pi)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(pushMessage.getPushContent())
                .setWhen(System.currentTimeMillis())
                .setSound(null)
                .setDefaults(8)
                .build();

        if (nm != null) {
            // A random id lets notifications pile up instead of replacing each other.
            nm.notify(new Random().nextInt(), notification);
            playPushSound(context);
        }
    }

    public static void playPushSound(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Silent and vibrate ringer modes play nothing.
        if (am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        final long now = System.currentTimeMillis();
        // Sounds within 3000 ms of the last one are dropped. For example, with lastSoundTime
        // 10000, a push at 12000 gives 2000 and is skipped, while one at 13000 plays and becomes
        // the new lastSoundTime.
        if (now - lastSoundTime < 3000) {
            return;
        }
        lastSoundTime = now;
        final MediaPlayer player = MediaPlayer.create(context, R.raw.push_sound);
        player.start();
        // The player is released on a background thread after 3 s, whether or not the sleep is
        // interrupted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    player.release();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    player.release();
                }
            }
        }).start();
    }

    public static void pausePush(Context context) {
        // JPush lifecycle calls happen only off MIUI and after the user has agreed to the privacy
        // terms; resumePush uses the same rule.
        if (!MIUIUtils.isMIUI(context) && SharedPrefConfig.getInstance(BYApplication.getContext()).isPrivacyAgreed()){
            JPushInterface.onPause(context);
        }
    }

    private static void dispatchPush(Context context, BYPushMessage bianliPushMessage) {
        showNotification(context, bianliPushMessage);
    }

    public static void reportPushOpened(Context context, String pushType, String pushId) {
        // pushType must be non-null, since a switch on a null String throws NullPointerException;
        // values other than "JPush" and "MIPush" report nothing.
        switch (pushType) {
            case "JPush":
                JPushInterface.reportNotificationOpened(context, pushId);
                break;

            case "MIPush":
                MiPushClient.reportMessageClicked(context, pushId);
                break;
        }

    }

    public static void handlePushMessage(Context context, String message, String messageId, String pushType) {
        BYPushMessage bianliPushMessage = BYJPushHelper.analyzeMessage(message);
        // Arrival is reported before the push-enabled check, so arrivals count even when the user
        // has turned push off.
        if (null != bianliPushMessage) {
            PushStatisticUtil.reportPushArrival(context, bianliPushMessage.getPushID());
        }
        if (!SharedPrefInfo.getInstance(context).getPushEnable()) {
            return;
        }

        // A payload that fails to parse ends here without a notification.
        if (null != bianliPushMessage) {
            bianliPushMessage.setPushType(pushType);
            bianliPushMessage.setMessageId(messageId);
            dispatchPush(context, bianliPushMessage);
        }
    }

    public static void setJPushEnabled(boolean pushSwitch,Context context) {

            // A new BYJpushServiceImpl is built for every call and does all the work.
            new BYJpushServiceImpl(context).switchPush(pushSwitch,null);
    }

    /**
     * 格式化当前时间
     *
     * @return 当前日期，如 20240131（与推送接收器的每日上报记录同一格式）
     */
    public static String formatNow() {
        // A new formatter is made each call, so no SimpleDateFormat instance is shared between
        // threads; the date uses the default time zone.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(date);
    }

    public static void resumePush(Context Applicationcontext) {
        if (!MIUIUtils.isMIUI(Applicationcontext) && SharedPrefConfig.getInstance(BYApplication.getContext()).isPrivacyAgreed()) {
            JPushInterface.onResume(Applicationcontext);
        }
    }
}
