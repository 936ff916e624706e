/*
 * Fills a caller's map with common request header values: device and app identifiers, version,
 * platform, channel, OS level, credentials when logged in, and the push id. It writes into the
 * given map and returns nothing, and a null map is left unchanged.
 */
package com.melrovel.fu.utils.net;

import android.os.Build;

import com.melrovel.constants.BYAppCenter;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.user.Dzvisit;
import com.melrovel.domain.user.UUID;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.helper.WalleChannelReader;

import java.util.Map;

public class HeadParamsReader {

    public static void putHeadParams(Map<String, String> mapParams) {

        if(mapParams != null) {
            mapParams.put("uuid", UUID.getUUID(BYApplication.getContext()));
            mapParams.put("dzvisit", Dzvisit.getDzvisit(BYApplication.getContext()));
            mapParams.put("appName", "melrovel");
            mapParams.put("appVersion", BYAppCenter.getInstance().getAppVersion());
            // The numeric version is turned into a string by concatenation, because the map holds
            // only strings.
            mapParams.put("numVersion", BYAppCenter.getInstance().getNumVersion() + "");
            mapParams.put("platform", BYAppCenter.getInstance().getPlatform());
            mapParams.put("channel", WalleChannelReader.getChannel(BYApplication.getContext()));
            mapParams.put("deviceType", BYAppCenter.getInstance().getDeviceType());
            mapParams.put("systemVersion", BYAppCenter.getInstance().getSystemVersion());
            mapParams.put("payplatform", "mobile");
            mapParams.put("Accept-Encoding", "gzip,deflate");
            mapParams.put("hand2",BYAppCenter.getInstance().getHand2());
            // SDK_INT is stored as text, so an API level of 30 becomes "30".
            mapParams.put("systemLevel",Build.VERSION.SDK_INT +"");

            if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                mapParams.put("uid", LoginUser.getInstance(BYApplication.getContext()).getUserInfo().userID);
                mapParams.put("token", LoginUser.getInstance(BYApplication.getContext()).getToken());
                // idcard is added only when it is non-null, so a logged-in user without one sends
                // no idcard key from this call.
                if (LoginUser.getInstance(BYApplication.getContext()).getUserInfo().idcard != null) {
                    mapParams.put("idcard", LoginUser.getInstance(BYApplication.getContext()).getUserInfo().idcard);
                }
            } else {
                // Removes any uid, token or idcard already in the map, so a map that held them
                // from an earlier logged-in fill carries no credentials.
                mapParams.remove("uid");
                mapParams.remove("token");
                mapParams.remove("idcard");
            }


            //推送id
            mapParams.put("pushId", BYAppCenter.getInstance().getPushId());
        }

    }
}
