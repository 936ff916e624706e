package com.melrovel.statistics.exp.log;

import android.app.Application;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.melrovel.app.lib.apm.ApmClient;
import com.melrovel.statistics.exp.BiExpUtils;
import com.melrovel.statistics.exp.SpotBean;

import java.sql.SQLException;
import java.util.List;

/**
 * Keeps exposure spots in the database until flush() sends them as one log and removes them.
 */
public class LogEngine {

    private final Application application;
    private Dao<SpotBean, Integer> dao;

    public LogEngine(Application application) {
        this.application = application;
    }

    private Dao<SpotBean, Integer> getDao() throws SQLException {
        if (dao == null) {
            dao = ApmClient.getDao().createDao(application);
        }
        return dao;
    }

    public synchronized void saveSpots(List<SpotBean> spotBeans) {
        if (spotBeans == null || spotBeans.isEmpty()) {
            return;
        }
        try {
            getDao().create(spotBeans);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public synchronized void flush() {
        try {
            List<SpotBean> spots = getDao().queryForAll();
            if (spots == null || spots.isEmpty()) {
                return;
            }
            String log = BiExpUtils.getInstance().buildExpUrls(spots);
            if (!TextUtils.isEmpty(log)) {
                LogUploader.uploadNow(application, log);
            }
            getDao().delete(spots);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
