package com.melrovel.fu.db.helper;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrovel.fu.constants.BYApplication;
import com.easemob.applib.controller.HXSDKHelper;

public class BYDbOpenHelper extends SQLiteOpenHelper {


    private static final int DATABASE_VERSION = 4;

    private static class SingleHolder {
        /**
         * Built on the first getInstance call; JVM class initialisation makes that creation happen
         * only once. getInstance replaces it when the HX id changes.
         */
        private static BYDbOpenHelper instance = new BYDbOpenHelper();
    }

    public static synchronized BYDbOpenHelper getInstance() {
        if (!getUserDatabaseName().equals(SingleHolder.instance.getDatabaseName())) {
            SingleHolder.instance.close();
            SingleHolder.instance = new BYDbOpenHelper();
        }
        return SingleHolder.instance;
    }

    private BYDbOpenHelper() {
        // The file name comes from the HX id at creation. getInstance builds a new helper when
        // the HX id changes.
        super(BYApplication.getContext(), getUserDatabaseName(), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String getUserDatabaseName() {
        return new StringBuilder().append(HXSDKHelper.getInstance().getHXId()).append("_demo.db").toString();
    }

    /**
     * close 数据库
     */
    public void closeDB() {
        // getWritableDatabase opens or creates the database if it is not open, even though it is
        // only being closed.
        SQLiteDatabase db = getWritableDatabase();
        if (null != db) {
            db.close();
        }
    }

}
