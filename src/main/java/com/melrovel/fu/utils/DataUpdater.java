/*
 * Moves a legacy user record out of the BYAppCenterapp_center preferences into SharedPrefInfo.
 * hasUserInfo checks whether the old JSON key is non-empty. clearUserInfo converts that record to
 * the new UserInfo, stores it together with its token, then blanks the old key, so later checks
 * report nothing left to move.
 */
package com.melrovel.fu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melrovel.domain.BYUserInfo;
import com.melrovel.domain.user.UserInfo;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.utils.SharedPrefInfo;

public class DataUpdater {
    private SharedPreferences mPrefs;

    private SharedPreferences getPrefs() {
        if (mPrefs == null) {
            // The preferences are opened lazily and cached, so BYApplication.mContext must be set
            // before the first call.
            mPrefs = BYApplication.mContext.getSharedPreferences("BYAppCenter" + "app_center", Context.MODE_PRIVATE);
        }
        return mPrefs;
    }

    private void migrateUserInfo() {
        final String oldKey = "BYAppCenter_userInfo";
        String oldJson = getPrefs().getString(oldKey, "");
        // save to sharedpreference
        BYUserInfo byUserInfo = new BYUserInfo(oldJson);
        UserInfo newUserInfo = new UserInfo();
        newUserInfo.avaterUrl = byUserInfo.getAvaterUrl();
        newUserInfo.gender = byUserInfo.getGender();
        newUserInfo.idcard = byUserInfo.getCardId();
        newUserInfo.mobile = byUserInfo.getPhoneNumber();
        newUserInfo.nickname = byUserInfo.getNickName();
        // The numeric user ID is stored as its decimal string.
        newUserInfo.userID = String.valueOf(byUserInfo.getUserID());
        newUserInfo.userRole = byUserInfo.getUserRole();
        SharedPrefInfo.getInstance(BYApplication.getContext()).setUserInfo(newUserInfo.toJson());
        SharedPrefInfo.getInstance(BYApplication.getContext()).setUserToken(byUserInfo.getToken());
        SharedPrefInfo.getInstance(BYApplication.getContext()).setLoginType(0);
    }

    public boolean hasUserInfo() {
        return !TextUtils.isEmpty(getPrefs().getString("BYAppCenter_userInfo", ""));
    }

    public void clearUserInfo() {
        migrateUserInfo();
        // An empty string, not removal, marks the record as gone, and hasUserInfo treats it as
        // absent; commit writes synchronously before returning.
        getPrefs().edit().putString("BYAppCenter_userInfo", "").commit();
    }
}
