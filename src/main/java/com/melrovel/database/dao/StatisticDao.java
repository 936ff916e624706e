package com.melrovel.database.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.melrovel.database.BaseDao;
import com.melrovel.domain.StatisticBean;

import java.sql.SQLException;

public class StatisticDao extends BaseDao<StatisticBean, Integer> {

    private static StatisticDao instance;

    private StatisticDao(Context context) {
        super(context);
    }

    public static synchronized StatisticDao getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticDao(context);
        }
        return instance;
    }

    @Override
    public Dao<StatisticBean, Integer> getDao() throws SQLException {
        return getHelper().getDao(StatisticBean.class);
    }
}
