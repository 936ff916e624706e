/*
 * Opens the app's SQLite database, whose file is named by USERINFO_DATABASE_NAME at version 1, and
 * creates its two tables the first time that file is opened.
 */
package com.melrovel.fu.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class BYSQLiteOpenHelper extends SQLiteOpenHelper {

	public static String USERINFO_DATABASE_NAME = "userInfo";
	/**
	 * Used by the crash DAO as a table name inside that database, not as a database file name.
	 */
	public static String CRASH_DATABASE_NAME = "crashLog";
	public static int USERINFO_DATABASE_VERSION = 1;
	
	public BYSQLiteOpenHelper(Context context) {
		super(context, USERINFO_DATABASE_NAME, null, USERINFO_DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		
		// Runs only when the file does not yet exist; AUTOINCREMENT keeps ids returned by insert
		// from being reused.
		String sql = "create table " + USERINFO_DATABASE_NAME
				+ "(userId INTEGER PRIMARY KEY AUTOINCREMENT,createTime VARCHAR,expiredTime VARCHAR,"
				+ "userRole INTEGER,avaterUrl VARCHAR,nickName VARCHAR,token VARCHAR)";
		NBSSQLiteInstrumentation.execSQL(database, sql);
		
		String sql2 = "create table " + CRASH_DATABASE_NAME
				+ "(logId INTEGER PRIMARY KEY AUTOINCREMENT,log VARCHAR)";
		NBSSQLiteInstrumentation.execSQL(database, sql2);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

	}
}
