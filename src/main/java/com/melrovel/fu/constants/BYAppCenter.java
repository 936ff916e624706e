package com.melrovel.fu.constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.melrovel.fu.BuildConfig;
import com.melrovel.fu.domain.BYUserInfo;
import com.melrovel.fu.model.user.Dzvisit;
import com.melrovel.helper.WalleChannelReader;
import com.melrovel.utils.Utils;

/**
 * 提供APP的基础信息与旧版登录用户信息（旧版接口使用）
 * The user record is kept in the "BYAppCenterapp_center" preferences under
 * "BYAppCenter_userInfo", the place DataUpdater migrates it from.
 */
public class BYAppCenter {

    private static final String PREFS_NAME = "BYAppCenter" + "app_center";
    private static final String KEY_USER_INFO = "BYAppCenter_userInfo";

    private static BYAppCenter instance;

    private BYUserInfo userInfo;
    private String pushId;

    private BYAppCenter() {
    }

    public static synchronized BYAppCenter getInstance() {
        if (instance == null) {
            instance = new BYAppCenter();
        }
        return instance;
    }

    private SharedPreferences getPrefs() {
        return BYApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null: with nothing stored, a user with id 0 (not logged in).
     */
    public BYUserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new BYUserInfo(getPrefs().getString(KEY_USER_INFO, ""));
        }
        return userInfo;
    }

    public void setUserInfo(BYUserInfo userInfo) {
        this.userInfo = userInfo;
        getPrefs().edit().putString(KEY_USER_INFO, userInfo == null ? "" : userInfo.toString()).apply();
    }

    public boolean isLogin() {
        return getUserInfo().getUserID() != 0;
    }

    public String getUuid() {
        return Utils.getBiUtils().getUuid();
    }

    public String getDzvisit() {
        return Dzvisit.getDzvisit();
    }

    public String getAppName() {
        Context context = BYApplication.getAppContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public int getAppVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public String getChannel() {
        return WalleChannelReader.getChannel(BYApplication.getAppContext());
    }

    public String getDeviceType() {
        return Build.MODEL;
    }

    public String getPlatform() {
        return "android";
    }

    public String getSessionId() {
        return Utils.getBiUtils().getSessionId();
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
