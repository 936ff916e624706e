// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush): no push service here; registration never completes, so the reg id stays empty.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }

    /** Empty until the push service has registered the device, which never happens here. */
    public static String getRegId(Context context) {
        return "";
    }

    public static void reportMessageClicked(Context context, String msgId) {
    }
}
