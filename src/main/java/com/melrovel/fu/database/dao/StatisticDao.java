/*
 * Gives ORMLite access to StatisticBean rows keyed by Integer, using the helper from BaseDao and
 * one shared instance that is created on first request.
 */
package com.melrovel.fu.database.dao;

import android.content.Context;

import com.melrovel.fu.database.BaseDao;
import com.melrovel.fu.domain.statistic.StatisticBean;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class StatisticDao extends BaseDao<StatisticBean, Integer> {

	private static StatisticDao instance;

	public StatisticDao(Context context) {
		super(context);
	}

	/**
	 * Synchronized so that two threads calling at once for the first time still create only one
	 * instance; the Context passed on the first call is kept, and later Contexts are ignored.
	 */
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
