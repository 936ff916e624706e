package com.melrovel.database.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.melrovel.database.BaseDao;
import com.melrovel.domain.LaunchStatisticBean;

import java.sql.SQLException;

public class LaunchStatisticDao extends BaseDao<LaunchStatisticBean, Integer> {

    private static LaunchStatisticDao instance;

    private LaunchStatisticDao(Context context) {
        super(context);
    }

    public static synchronized LaunchStatisticDao getInstance(Context context) {
        if (instance == null) {
            instance = new LaunchStatisticDao(context);
        }
        return instance;
    }

    @Override
    public Dao<LaunchStatisticBean, Integer> getDao() throws SQLException {
        return getHelper().getDao(LaunchStatisticBean.class);
    }
}
