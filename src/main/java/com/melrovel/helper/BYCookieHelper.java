/*
 * Keeps the app's shared cookie store in step with the login state. refreshCookies writes the
 * fixed client cookies first, then either writes the user's uid, idcard, userinfo and token
 * cookies or expires them, depending on LoginUser. getCookie reads one value back by splitting the
 * stored cookie string for the site's host.
 */
package com.melrovel.helper;

import android.content.Context;

import com.melrovel.constants.LoginUser;
import com.melrovel.domain.user.Dzvisit;
import com.melrovel.domain.user.UserInfo;
import com.melrovel.utils.BYCookieUtils;
import com.melrovel.utils.BYSystemUtils;
import com.melrovel.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Cookie 操作类
 *
 */
public class BYCookieHelper {


    /**
     * 清除登录的cookie.
     */
    private static void clearLoginCookies(Context context) {
        // Expires the same four names that setLoginCookies writes, so a logged-out session sends
        // none of them.
        BYCookieUtils.expireCookie(context, "uid");
        BYCookieUtils.expireCookie(context, "idcard");
        BYCookieUtils.expireCookie(context, "userinfo");
        BYCookieUtils.expireCookie(context, "token");
    }



    /**
     * 设置默认的cookie
     */
    private static void setDefaultCookies(Context context) {
        BYCookieUtils.setCookie(context, "uuid", Utils.getBiUtils().getUuid());
        BYCookieUtils.setCookie(context, "fromapp", "android|21");
        BYCookieUtils.setCookie(context, "DZVISIT", Dzvisit.getDzvisit(context));
        BYCookieUtils.setCookie(context, "source", WalleChannelReader.getChannel(context));
        BYCookieUtils.setCookie(context, "platform", "android");
        BYCookieUtils.setCookie(context, "__appversion", BYSystemUtils.getVersionName(context));
        BYCookieUtils.setCookie(context, "__osv", BYSystemUtils.getOsVersion());
        BYCookieUtils.setCookie(context, "newApp", "1");
        BYCookieUtils.setCookie(context, "versionCode", String.valueOf(BYSystemUtils.getVersionCode(context)));
    }

    /**
     * 刷新登录的cookie
     *
     * @param context
     */
    public static void refreshCookies(final Context context) {
        // Default cookies are written on every refresh, before the login branch, so they are
        // present whether or not a user is signed in.
        BYCookieHelper.setDefaultCookies(context);
        if (LoginUser.getInstance(context).isLoggedIn()) {
            setLoginCookies(context);
        } else {
            clearLoginCookies(context);
        }
    }

    /**
     * 设置登录相关的cookie.
     */
    private static void setLoginCookies(Context context) {
        // Re-checks login so that a direct call while logged out writes nothing.
        if (!LoginUser.getInstance(context).isLoggedIn()) {
            return;
        }
        LoginUser lUser = LoginUser.getInstance(context);
        UserInfo uInfo = lUser.getUserInfo();
        BYCookieUtils.setCookie(context, "uid", uInfo.userID);
        BYCookieUtils.setCookie(context, "idcard", uInfo.idcard);

        // Comma-joined profile: nickname Ann, avatar a.png, id 7 and mobile 138 give
        // "Ann,a.png,7,138"; a null field appears as the text null.
        String userInfo = uInfo.nickname + "," + uInfo.avaterUrl + "," + uInfo.userID + "," + uInfo.mobile;

        // 登录类型不为0时附加到userinfo中
        if (LoginUser.getInstance(context).getLoginType2() != 0) {
            // A non-zero login type becomes a fifth field, e.g. "Ann,a.png,7,138,2".
            userInfo += "," + LoginUser.getInstance(context).getLoginType2();
        }
        try {
            // URL-encoded so that commas and non-ASCII nicknames survive as a cookie value; Java
            // always supports UTF-8, so the catch is not reached in practice.
            BYCookieUtils.setCookie(context, "userinfo", URLEncoder.encode(userInfo, "UTF-8"));
            BYCookieUtils.setCookie(context, "token", URLEncoder.encode(LoginUser.getInstance(context).getToken(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取cookie的值
     *
     * @param context    上下文件
     * @param cookieName cookie name
     * @return cookie的值
     */
    public static String getCookie(Context context, String cookieName) {
        String cookie = BYCookieUtils.getCookie(context, ".store.example");

        // The header is split into name=value pairs; a pair whose value itself holds '=' splits
        // into more than two parts and is passed over.
        String[] pairs = cookie.split(";");
        for (String pair : pairs) {
            String[] keyValue = pair.split("=");
            if (keyValue.length == 2) {
                if (keyValue[0].trim().equals(cookieName)) {
                    if (!BYStringHelper.isEmpty(keyValue[1].trim())) {
                        return keyValue[1].trim();
                    }
                    // The first pair with the requested name ends the search, so an empty value
                    // returns null rather than looking for a later duplicate.
                    break;
                }
            }
        }

        return null;
    }

}
