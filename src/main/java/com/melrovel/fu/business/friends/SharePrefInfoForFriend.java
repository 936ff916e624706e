/*
 * Keeps one process-wide wrapper around the private "info_friend" preferences file and stores
 * whether the friends page shows the contacts-permission guide. The wrapper is built on the first
 * getInstance call that has a non-null context, and writes go through an asynchronous commit
 * helper.
 */
package com.melrovel.fu.business.friends;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrovel.utils.Utils;

/**
 * 基本信息本地存储
 */
public class SharePrefInfoForFriend {

    private SharedPreferences preferences;

    private static SharePrefInfoForFriend instance;

    private SharePrefInfoForFriend(Context cxt){
        preferences = cxt.getSharedPreferences("info_friend", Context.MODE_PRIVATE);
    }

    public static SharePrefInfoForFriend getInstance(Context cxt){
        // With no instance yet and a null context this returns null, so the first caller must pass
        // a context.
        if(instance == null && cxt != null)
            instance = new SharePrefInfoForFriend(cxt);
        return instance;
    }

    private void commit(SharedPreferences.Editor editor){
        if(editor == null)
            return;
        Utils.getSharedPreferenceCommitUtils().commitAsync(editor);
    }

    //是否展示我的朋友 通讯录权限开启引导图，默认不展示
    public void setShowContactPermissionGuide(boolean isShow){
        SharedPreferences.Editor editor = preferences.edit().putBoolean("MyFriendIsShowContactPermissionGuide", isShow);
        commit(editor);
    }
    public boolean isShowContactPermissionGuide(){
        // Returns false when the flag has never been written.
        return preferences.getBoolean("MyFriendIsShowContactPermissionGuide", false);
    }
}
