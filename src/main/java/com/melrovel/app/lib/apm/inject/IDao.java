/*
 * Supplies the ORMLite DAO for SpotBean rows keyed by Integer, built from the Application;
 * creation may throw SQLException.
 */
package com.melrovel.app.lib.apm.inject;

import android.app.Application;

import com.melrovel.statistics.exp.SpotBean;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public interface IDao {
    ///////////////////////////////////////////////////////////////////////////
    // sqlite
    ///////////////////////////////////////////////////////////////////////////
    Dao<SpotBean, Integer> createDao(Application application) throws SQLException;
}
