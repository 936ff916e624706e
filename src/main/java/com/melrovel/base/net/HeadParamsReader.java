/*
 * Fills a header map with the headers sent on every request: app and device identity, channel,
 * login state, a hash check value and a permission flag. Version and device strings are computed
 * once and cached in public static fields. Each is recomputed whenever it is null or empty.
 */
package com.melrovel.base.net;

import android.os.Build;
import android.text.TextUtils;

import com.melrovel.app.lib.net.NetClient;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.melrovel.utils.MD5Utils;

import java.util.Map;

public class HeadParamsReader {

    public static String appVersion;
    public static String numVersion;
    public static String deviceType;
    public static String systemVersion;

    public static void addCommonParams(Map<String, String> headers) {
        if (headers == null) return;
        headers.put("uuid", NetClient.getBi().getUuid());
        headers.put("dzvisit", NetClient.getDzVisit().getVisitId(NetClient.getApplication()));
        headers.put("appName", "melrovel");
        headers.put("appVersion", getAppVersion());
        headers.put("numVersion", getNumVersion());
        headers.put("platform", "android");
        headers.put("channel", NetClient.getWalle().getWalleChannel(NetClient.getApplication()));
        headers.put("deviceType", getDeviceType());
        headers.put("systemVersion", getSystemVersion());
        headers.put("payplatform", "mobile");
        headers.put("Accept-Encoding", "gzip,deflate");

        // MD5 of the app version, an underscore, the uuid and a fixed suffix, so it changes
        // whenever either value does.
        headers.put("hand2", buildHand2());

        // SDK level as a decimal string, so API 30 gives "30".
        headers.put("systemLevel", "" + android.os.Build.VERSION.SDK_INT);

        // 添加用户信息
        if (NetClient.getUser().isLogin()) {
            headers.put("uid", NetClient.getUser().getUid());
            headers.put("token", NetClient.getUser().getToken());
            // idcard is sent only when the user name is non-empty.
            if (!TextUtils.isEmpty(NetClient.getUser().getUserName()))
                headers.put("idcard", NetClient.getUser().getUserName());
        } else {
            // Removed rather than just skipped, so a map filled earlier under a login does not
            // keep these entries.
            headers.remove("uid");
            headers.remove("token");
            headers.remove("idcard");
        }

        headers.put("pushId", "0");
        boolean isAuth = NetClient.getPermission().hasPermission(NetClient.getApplication());
        headers.put("isOpenAddressBookAuth", isAuth ? "1" : "0");

        headers.put("btp", NetClient.getBi().getBtp());
        // Runs last, so any key it puts replaces a value set above.
        NetClient.getBi().putParams(headers);
    }

    public static String getNumVersion() {
        if(TextUtils.isEmpty(numVersion)) {
            numVersion = AppUtils.getAppVersionCode() + "";
        }
        return numVersion;
    }

    public static String getDeviceType() {
        if(TextUtils.isEmpty(deviceType)) {
            // Brand and model joined by an underscore, so brand B and model M give "B_M".
            deviceType = android.os.Build.BRAND + "_" + android.os.Build.MODEL;
        }
        return deviceType;
    }

    private static String buildHand2() {
        String hand2 = MD5Utils.getStringMd5(HeadParamsReader.getAppVersion() + "_" + NetClient.getBi().getUuid() + "_HAND2_SALT_PLACEHOLDER");
        return hand2;
    }

    public static String getSystemVersion() {
        if(TextUtils.isEmpty(systemVersion)) {
            systemVersion = "android " + DeviceUtils.getSDKVersionName();
        }
        return systemVersion;
    }

    public static String getAppVersion() {
        if(TextUtils.isEmpty(appVersion)) {
            appVersion = AppUtils.getAppVersionName();
        }
        return appVersion;
    }
}
