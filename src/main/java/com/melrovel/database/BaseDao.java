package com.melrovel.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * Common operations on one table; subclasses give the ORMLite Dao. SQL errors are logged and
 * the operation is skipped.
 */
public abstract class BaseDao<T, ID> {

    protected final Context context;

    public BaseDao(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    protected DataBaseHelper getHelper() {
        return DataBaseHelper.getInstance(context);
    }

    public abstract Dao<T, ID> getDao() throws SQLException;

    public void save(T t) {
        try {
            getDao().create(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void saveList(Collection<T> list) {
        try {
            getDao().create(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createOrUpdate(T t) {
        try {
            getDao().createOrUpdate(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(T t) {
        try {
            getDao().update(t);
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

    /**
     * Deletes the rows whose column equals the value.
     */
    public void delete(String columnName, Object value) {
        try {
            DeleteBuilder<T, ID> builder = getDao().deleteBuilder();
            builder.where().eq(columnName, value);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first row whose column equals the value, or null.
     */
    public T queryById(String columnName, Object value) {
        try {
            List<T> list = getDao().queryForEq(columnName, value);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
