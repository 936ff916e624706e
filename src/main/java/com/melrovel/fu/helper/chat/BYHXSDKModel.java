/*
 * Hooks the chat SDK model into the app: the process name is the package name, contacts are read
 * through BYChatUserDao on each call, and closing goes through the shared BYChatDbManager
 * instance.
 */
package com.melrovel.fu.helper.chat;

import android.content.Context;

import com.melrovel.fu.db.dao.BYChatUserDao;
import com.melrovel.fu.db.helper.BYChatDbManager;
import com.melrovel.fu.domain.BYChatUser;
import com.easemob.applib.model.DefaultHXSDKModel;

import java.util.Map;

/**
 * 联系人数据从自己的数据库中读取
 */
public class BYHXSDKModel extends DefaultHXSDKModel {

	public BYHXSDKModel(Context ctx) {
		super(ctx);
	}
	
	@Override
	public String getAppProcessName() {
		return context.getPackageName();
	}
	
	public Map<String, BYChatUser> getContactList() {
		BYChatUserDao dao = new BYChatUserDao(context);
		return dao.getContactList();
	}

	public void closeDB() {
		BYChatDbManager.getInstance().closeDB();
	}
}
