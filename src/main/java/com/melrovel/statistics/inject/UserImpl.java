package com.melrovel.statistics.inject;

import com.melrovel.app.lib.apm.ApmClient;
import com.melrovel.app.lib.apm.inject.IUser;
import com.melrovel.constants.LoginUser;

/**
 * The logged-in user's id, or an empty string when nobody is logged in.
 */
public class UserImpl implements IUser {

    @Override
    public String getUid() {
        LoginUser user = LoginUser.getInstance(ApmClient.getApplication());
        if (!user.isLoggedIn() || user.getUserInfo() == null || user.getUserInfo().userID == null) {
            return "";
        }
        return user.getUserInfo().userID;
    }
}
