/*
 * Stores crash text as rows of the crashLog table and reads it back, with each call opening the
 * database through this DAO's own helper instance. insert returns the logId that later identifies
 * a row in query, and queryAll returns every stored log keyed by that same id.
 */
package com.melrovel.fu.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrovel.fu.db.helper.BYSQLiteOpenHelper;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.HashMap;
import java.util.Map;

public class BYCrashDao {

	/**
	 * Created per DAO; on first open it creates both tables if the database file does not yet
	 * exist.
	 */
	private BYSQLiteOpenHelper helper;

	public BYCrashDao(Context context) {
		this.helper = new BYSQLiteOpenHelper(context);
	}

	public long insert(String crashStr) {
		SQLiteDatabase database = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("log", crashStr);
		long id = NBSSQLiteInstrumentation.insert(database, BYSQLiteOpenHelper.CRASH_DATABASE_NAME,
				null, values);
		return id;
	}
	
	public String query(int id) {
		String str = null;
		SQLiteDatabase database = helper.getReadableDatabase();
		String columns[] = { "logId", "log" };
		// The int id is concatenated directly, e.g. 5 gives "logId = 5"; logId is the primary key,
		// so at most one row matches and null is returned when none does.
		String condition = "logId = " + id ;
		Cursor cursor = NBSSQLiteInstrumentation.query(database,
				BYSQLiteOpenHelper.CRASH_DATABASE_NAME, columns, condition, null, null, null, null);
		if (cursor.moveToNext()) {
			str = cursor.getString(cursor.getColumnIndex("log"));
		}
		cursor.close();
		return str;
	}
	
	public Map<Integer, String> queryAll() {
		SQLiteDatabase database = helper.getReadableDatabase();
		Map<Integer, String> logData = new HashMap<Integer, String>();
		Cursor cursor = NBSSQLiteInstrumentation.query(database,
				BYSQLiteOpenHelper.CRASH_DATABASE_NAME, null, null, null, null, null, "logId");
		// An empty table yields an empty map rather than null.
		while (cursor.moveToNext()) {
			int logId = cursor.getInt(cursor.getColumnIndex("logId"));
			String log = cursor.getString(cursor.getColumnIndex("log"));
			logData.put(logId, log);
		}
		cursor.close();
		return logData;
	}
}
