/*
 * Builds statistics payloads about push notifications and hands each one to StatisticsUploadUtil.
 * Every payload is a query-style string that starts with lt (the event name) and lv=1.0, followed
 * by event fields. Arrivals add the push id, and clicks add the push id and a click type. The
 * base-info report adds the stored switches and the system notification permission. String values
 * pass through Uri.encode, and integers are appended as they are.
 */
package com.melrovel.fu.push;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.StatisticsUploadUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PushStatisticUtil {

    /**
     * 上报推送送达
     */
    public static void reportPushArrival(Context context, String pfid) {
        // For pfid "p1" the result is "lt=push_arrive&lv=1.0&pushid=p1".
        StringBuilder payload = new StringBuilder();
        payload.append("lt=");
        payload.append(Uri.encode("push_arrive"));
        payload.append("&lv=");
        payload.append(Uri.encode("1.0"));
        payload.append("&pushid=");
        payload.append(Uri.encode(pfid));

        StatisticsUploadUtil.sendStatisticsPayload(context, payload.toString());

    }


    /**
     * 上报推送点击事件，clckType 为点击类型
     */
    public static void reportPushClick(Context context, String pfid, int clckType) {
        StringBuilder payload = new StringBuilder();
        payload.append("lt=");
        payload.append(Uri.encode("push_click"));
        payload.append("&lv=");
        payload.append(Uri.encode("1.0"));
        payload.append("&pushid=");
        payload.append(Uri.encode(pfid));
        payload.append("&clkt=");
        // The click type is appended unencoded, so pfid "p1" with type 2 gives
        // "lt=push_click&lv=1.0&pushid=p1&clkt=2".
        payload.append(clckType);

        StatisticsUploadUtil.sendStatisticsPayload(context, payload.toString());

    }

    public static void reportPushBaseInfo(Context context) {
        // The general switch is a stored boolean sent as 1 or 0. The order and social switches are
        // already stored as ints and are sent unchanged.
        int pushEnable = SharedPrefInfo.getInstance(context).getPushEnable() ? 1 : 0;
        int orderPushEnable = SharedPrefInfo.getInstance(context).getOrderPushEnable();
        int socialPushEnable = SharedPrefInfo.getInstance(context).getSocialPushEnable();

        StringBuilder payload = new StringBuilder();
        payload.append("lt=");
        payload.append(Uri.encode("push_base_info"));
        payload.append("&lv=");
        payload.append(Uri.encode("1.0"));
        payload.append("&psaaoo=");
        payload.append(pushEnable);//push开关，1为开 0为关
        payload.append("&psaooo=");
        payload.append(orderPushEnable);//订单push开关
        payload.append("&psasoo=");
        payload.append(socialPushEnable);//社交push开关
        payload.append("&pssoo=");
        payload.append(getNotificationStatus(context));//系统通知权限开关，1为开 0为关 -1为未知

        StatisticsUploadUtil.sendStatisticsPayload(context, payload.toString());

    }

    /**
     * Returns 1 when the app may post notifications and 0 when it may not. Returns -1 when that
     * cannot be determined: below KitKat, or when any step throws.
     */
    private static int getNotificationStatus(Context context) {
        try {
            // From Android N, NotificationManagerCompat answers directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    return 0;
                } else {
                    return 1;
                }

            } else {
                // From KitKat up to before N, the answer comes from AppOpsManager.checkOpNoThrow
                // for the OP_POST_NOTIFICATION operation. Both the method and the operation are
                // looked up by reflection, and the result is compared with MODE_ALLOWED.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    ApplicationInfo appInfo = context.getApplicationInfo();
                    String pkg = context.getApplicationContext().getPackageName();
                    int uid = appInfo.uid;
                    Class appOpsClass = null;
                    appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE,
                            Integer.TYPE, String.class);
                    Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                    // OP_POST_NOTIFICATION is a static field, so the object passed to get is
                    // ignored.
                    int value = (int) opPostNotificationValue.get(Integer.class);
                    if ((int) (checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg)) == AppOpsManager.MODE_ALLOWED)
                        return 1;
                    else
                        return 0;
                } else {
                    return -1;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Reached only after a caught exception, so every failure maps to -1.
        return -1;
    }
}
