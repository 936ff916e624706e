/*
 * Login contract covering an email and password login, "wx" and "qq" flows, image codes, and login
 * and logout broadcasts.
 */
package com.melrovel.fu.service.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.domain.BYUserInfo;
import com.melrovel.fu.service.business.base.BYBaseService;

import org.json.JSONObject;

public interface BYLoginServiceI {
    /**
     * Action strings are paired with extras keys, one pair for login and one for logout.
     */
    String BROADCAST_ACTION_LOGIN = "com.melrovel.fu.ACTION_LOGIN";
    String BROADCAST_EXTRA_LOGIN = "loginExtras";

    String BROADCAST_ACTION_LOGOUT = "com.melrovel.fu.ACTION_LOGOUT";
    String BROADCAST_EXTRA_LOGOUT = "logoutExtras";

    boolean isWXLoginSupported();
    boolean isQQLoginSupported();

    /*
    微信授权
     */
    boolean wxAuth();
    String getWxAuthState();

    public void requestImageCode(BYBaseActivity activity, BYBaseService.OnServiceRespListener<Bitmap> listener);

    public void checkImageCode(BYBaseActivity activity, String code,
                               BYBaseService.OnServiceRespListener<Void> listener);

    /**
     * Every login variant (byLogin, wxLogin, qqLogin) reports a BYUserInfo on success through its
     * listener.
     */
    void byLogin(BYBaseActivity activity,
                 String email,
                 String pwd,
                 BYBaseService.OnServiceRespListener<BYUserInfo> listener);

    void wxLogin(BYBaseActivity activity,
                 String code,
                 BYBaseService.OnServiceRespListener<BYUserInfo> listener);

    /**
     * Delivers a JSONObject whose shape matches what qqLogin accepts, so the two calls chain into
     * one qq sign-in.
     */
    void qqAuth(BYBaseActivity activity,
                BYBaseService.OnServiceRespListener<JSONObject> listener);

    void qqLogin(BYBaseActivity activity,
                 JSONObject qqInfo,
                 BYBaseService.OnServiceRespListener<BYUserInfo> listener);

    void qqLogout();

    void unRegisterWX();

    void sendLoginBroadcast(Context ctx, Bundle args);

    void sendLogoutBroadcast(Context ctx,Bundle args);
}
