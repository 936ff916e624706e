/*
 * Reads stored chat users through the shared BYChatDbManager instance. Creating a dao passes its
 * context to onInit on that manager, and getContactList returns the manager's map of users keyed
 * by string; the constants name the table and its columns.
 */
package com.melrovel.fu.db.dao;

import android.content.Context;

import com.melrovel.fu.db.helper.BYChatDbManager;
import com.melrovel.fu.domain.BYChatUser;

import java.util.Map;

public class BYChatUserDao {

    public static final String TABLE_NAME = "uers";
    public static final String COLUMN_NAME_ID = "username";
    public static final String COLUMN_NAME_NICK = "nick";
    public static final String COLUMN_NAME_AVATAR = "avatar";


    public BYChatUserDao(Context context) {
        BYChatDbManager.getInstance().onInit(context);
    }

    /**
     * 获取所有的好友列表
     */
    public Map<String, BYChatUser> getContactList() {
        return BYChatDbManager.getInstance().getContactList();
    }

}
