package com.melrovel.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.melrovel.domain.LaunchStatisticBean;
import com.melrovel.domain.StatisticBean;
import com.melrovel.netreport.dao.bean.NetUrlBean;
import com.melrovel.netreport.dao.bean.NetUrlTimeBean;
import com.melrovel.statistics.exp.SpotBean;

import java.sql.SQLException;

/**
 * The libraries' own database: statistics logs, launch logs, request records and exposure spots.
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "melrovel_lib.db";
    private static final int DATABASE_VERSION = 1;

    private static final Class<?>[] TABLES = {StatisticBean.class, LaunchStatisticBean.class,
            NetUrlTimeBean.class, NetUrlBean.class, SpotBean.class};

    private static DataBaseHelper instance;

    private DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DataBaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        for (Class<?> table : TABLES) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, table);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tables hold only logs waiting for upload, so an upgrade recreates them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        for (Class<?> table : TABLES) {
            try {
                TableUtils.dropTable(connectionSource, table, true);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        onCreate(database, connectionSource);
    }
}
