package com.melrovel.statistics.inject;

import android.app.Application;

import com.j256.ormlite.dao.Dao;
import com.melrovel.app.lib.apm.inject.IDao;
import com.melrovel.database.DataBaseHelper;
import com.melrovel.statistics.exp.SpotBean;

import java.sql.SQLException;

/**
 * Exposure spots are kept in the libraries' database.
 */
public class DaoImpl implements IDao {

    @Override
    public Dao<SpotBean, Integer> createDao(Application application) throws SQLException {
        return DataBaseHelper.getInstance(application).getDao(SpotBean.class);
    }
}
