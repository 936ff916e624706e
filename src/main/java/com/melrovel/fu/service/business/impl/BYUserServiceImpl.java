/*
 * Backs user-account actions: logout and profile refresh go through a user engine, nickname and
 * gender updates through a passport engine, and password changes through NetApi directly. Both
 * engines are built in the constructor, so every method can use them at once. Results are relayed
 * to the caller's listener, and local login state changes on the way. A refresh that fails with
 * code 200000 clears the stored login, and a successful profile update writes the new values into
 * the cached UserInfo and saves them.
 */
package com.melrovel.fu.service.business.impl;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.user.UserInfo;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.engine.BYPassportEngineI;
import com.melrovel.fu.engine.BYUserEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.engine.impl.BYPassportEngineImpl;
import com.melrovel.fu.engine.impl.BYUserEngineImpl;
import com.melrovel.fu.service.business.BYUserServiceI;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.utils.SecurityUtils;

import org.json.JSONObject;

public class BYUserServiceImpl extends BYBaseService implements BYUserServiceI {
    private BYUserEngineI userEngine;
    private BYPassportEngineI passportEngine;

    public BYUserServiceImpl() {
        userEngine = new BYUserEngineImpl();
        passportEngine = new BYPassportEngineImpl();
    }
    @Override
    public void logout(final OnServiceRespListener<Void> listener) {
        userEngine.logout(new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFail(BYError error) {
                listener.onFail(error);
            }
        });
    }

    @Override
    public void requestUserInfo(final OnServiceRespListener<Void> listener) {
        // If no user is logged in, the method returns without calling the listener, so the caller
        // gets no response at all.
        LoginUser loginUser = LoginUser.getInstance(BYApplication.getContext());
        if (!loginUser.isLoggedIn()) {//没有登陆时不处理
            return;
        }
        userEngine.refreshUserInfo(new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFail(BYError error) {
//                错误码200000时清除本地登录信息
                if (error.getCode() == 200000) {
                    LoginUser loginUser = LoginUser.getInstance(BYApplication.getContext());
                    loginUser.clearLogin();
                }
                // The listener hears of every failure; for code 200000 this happens after the
                // local login has been cleared.
                listener.onFail(error);
            }
        });
    }

    @Override
    public void updateUserInfo(BYBaseActivity activity, final String
            nickname, final int gender, final OnServiceRespListener<Void> listener) {
        // A null listener is reported under the name "modifyUserInfo", and no request is sent.
        if (null == listener) {
            reportNullCallback("modifyUserInfo");
            return;
        }

        // An empty nickname fails at once with BYError(10), before any network call.
        if (BYStringHelper.isEmpty(nickname)) {
            listener.onFail(new BYError(10));
            return;
        }

        // Nickname and gender are sent through passportEngine.sendSmsCode. They are final so the
        // success handler can copy them into the cached user info.
        passportEngine.sendSmsCode(activity, nickname, gender, new BYBaseEngine
                .OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                UserInfo userInfo = LoginUser.getInstance(BYApplication.getContext()).getUserInfo();
                // Without cached user info nothing is updated or saved, but the listener still
                // receives success.
                if (null != userInfo) {
                    userInfo.nickname = nickname;
                    userInfo.gender = gender;
                    LoginUser.getInstance(MelrovelApplication.getAppContext()).saveLogin();//更新本地保存的数据
                }
                listener.onSuccess(null);
            }

            @Override
            public void onFail(BYError error) {
                listener.onFail(error);
            }
        });
    }

    /**
     * Both passwords are digested and encoded before they are sent, as the change-password
     * request expects.
     */
    @Override
    public void modifyPassword(BYBaseActivity activity, String phone, String newPassword, String oldPassword,
            final com.melrovel.fu.service.business.base.BYBaseService.OnServiceRespListener<Void> listener) {
        // Both passwords must be non-null. Their default-charset bytes are digested and then
        // encoded, with the old and new password treated the same way.
        String encryptedOldPassword = SecurityUtils.encode(SecurityUtils.digest(oldPassword.getBytes()));
        String encryptedNewPassword = SecurityUtils.encode(SecurityUtils.digest(newPassword.getBytes()));
        NetApi.changePassword(phone, encryptedOldPassword, encryptedNewPassword, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject obj) {
                listener.onSuccess(null);
            }

            @Override
            public void onFail(BYError error) {
                // Failures are converted with toFuError from the fu service base class before they
                // reach the listener. On success the JSON body is ignored and null is passed.
                listener.onFail(com.melrovel.fu.service.business.base.BYBaseService.toFuError(error));
            }
        }, activity.getTag());
    }
}
