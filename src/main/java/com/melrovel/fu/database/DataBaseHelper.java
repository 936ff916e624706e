/*
 * Opens the SQLite database through ORMLite at schema version 111 and creates the StatisticBean
 * table on first creation. Any version change drops that table and builds it again, so all stored
 * rows are lost.
 */
package com.melrovel.fu.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melrovel.fu.domain.statistic.StatisticBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite helper for "melrovel.db", which holds the statistics table.
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public DataBaseHelper(Context context) {
        // The null argument selects the default cursor factory; changing 111 makes ORMLite call
        // onUpgrade on an existing database.
        super(context, "melrovel.db", null, 111);
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // 创建统计埋点信息表
        try {
            TableUtils.createTable(connectionSource, StatisticBean.class);
        } catch (SQLException e) {
            // A failure is only printed, so the database still opens without the table.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
                          int newVersion) {
        try {
            // The flag true ignores errors when the table is missing; onCreate then rebuilds it
            // empty.
            TableUtils.dropTable(connectionSource, StatisticBean.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
