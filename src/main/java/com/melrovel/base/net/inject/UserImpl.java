/*
 * Answers the network layer's user queries from the LoginUser singleton, fetched on each call with
 * the application context.
 */
package com.melrovel.base.net.inject;

import com.melrovel.app.lib.net.inject.IUser;
import com.melrovel.constants.LoginUser;

public class UserImpl implements IUser {

	@Override
	public boolean isLogin() {
		return LoginUser.getInstance(com.blankj.utilcode.util.Utils.getApp()).isLoggedIn();
	}

	@Override
	public String getUserName() {
		// The user name returned here is the user info's idcard field.
		return LoginUser.getInstance(com.blankj.utilcode.util.Utils.getApp()).getUserInfo().idcard;
	}

	/**
	 * 获取token
	 */
	@Override
	public String getToken() {
		return LoginUser.getInstance(com.blankj.utilcode.util.Utils.getApp()).getToken();
	}

	@Override
	public String getUid() {
		return LoginUser.getInstance(com.blankj.utilcode.util.Utils.getApp()).getUserInfo().userID;
	}
}
