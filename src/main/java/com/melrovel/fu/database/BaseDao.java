package com.melrovel.fu.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collection;

/**
 * Operations on one table of the app database (DataBaseHelper); subclasses give the ORMLite Dao.
 * SQL errors are logged and the operation is skipped.
 */
public abstract class BaseDao<T, ID> {

    private static DataBaseHelper helper;

    protected final Context context;

    public BaseDao(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * One helper for the process, opened on first use.
     */
    protected DataBaseHelper getHelper() {
        synchronized (BaseDao.class) {
            if (helper == null) {
                helper = new DataBaseHelper(context);
            }
            return helper;
        }
    }

    public abstract Dao<T, ID> getDao() throws SQLException;

    public void saveList(Collection<T> list) {
        try {
            getDao().create(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(Collection<T> list) {
        try {
            getDao().delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
