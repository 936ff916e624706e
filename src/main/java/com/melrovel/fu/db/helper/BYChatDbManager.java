package com.melrovel.fu.db.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrovel.fu.db.dao.BYChatUserDao;
import com.melrovel.fu.domain.BYChatUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Chat contacts kept in the user's chat database (BYDbOpenHelper), in the table and columns named
 * by BYChatUserDao.
 */
public class BYChatDbManager {

    private static BYChatDbManager instance = new BYChatDbManager();

    private BYChatDbManager() {
    }

    public static synchronized BYChatDbManager getInstance() {
        return instance;
    }

    /**
     * Makes sure the contacts table exists in the chat database. The database itself is opened
     * with the application context (BYDbOpenHelper), so the given context is not kept.
     */
    public synchronized void onInit(Context context) {
        SQLiteDatabase db = BYDbOpenHelper.getInstance().getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + BYChatUserDao.TABLE_NAME + " ("
                + BYChatUserDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
                + BYChatUserDao.COLUMN_NAME_NICK + " TEXT, "
                + BYChatUserDao.COLUMN_NAME_AVATAR + " TEXT)");
    }

    /**
     * All contacts, keyed by user name; empty when none are stored. onInit must have run (the
     * dao calls it when created).
     */
    public synchronized Map<String, BYChatUser> getContactList() {
        Map<String, BYChatUser> users = new HashMap<String, BYChatUser>();
        SQLiteDatabase db = BYDbOpenHelper.getInstance().getWritableDatabase();
        if (!db.isOpen()) {
            return users;
        }
        Cursor cursor = db.query(BYChatUserDao.TABLE_NAME, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String username = cursor.getString(cursor.getColumnIndex(BYChatUserDao.COLUMN_NAME_ID));
                BYChatUser user = new BYChatUser(username);
                user.setNick(cursor.getString(cursor.getColumnIndex(BYChatUserDao.COLUMN_NAME_NICK)));
                user.setAvatar(cursor.getString(cursor.getColumnIndex(BYChatUserDao.COLUMN_NAME_AVATAR)));
                users.put(username, user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    public synchronized void closeDB() {
        BYDbOpenHelper.getInstance().closeDB();
    }
}
