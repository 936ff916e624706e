/*
 * Holds user-record operations keyed by user id; each method first asks its own helper for a
 * writable or readable database, which creates the userInfo and crashLog tables when the file is
 * first opened.
 */
package com.melrovel.fu.db.dao;

import android.content.Context;

import com.melrovel.fu.db.helper.BYSQLiteOpenHelper;
import com.melrovel.fu.domain.BYUserInfo;

import java.util.List;

/**
 * 用户信息数据库操作
 *
 */
public class BYUserDao {

	private BYSQLiteOpenHelper helper;

	public BYUserDao(Context context) {
		this.helper = new BYSQLiteOpenHelper(context);
	}

	public int insert(BYUserInfo userInfo) {
		helper.getWritableDatabase();

		return 0;
	}

	public int delete(String userId) {
		helper.getWritableDatabase();

		return 0;
	}

	public int update(BYUserInfo userInfo) {
		helper.getWritableDatabase();

		return 0;
	}

	public List<String> findAll() {
		helper.getReadableDatabase();

		return null;
	}

	public BYUserInfo findUserInfoById(String userId) {
		helper.getReadableDatabase();
		
		return null;
	}
}
