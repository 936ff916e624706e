package com.melrovel.netreport.dao;

import android.content.Context;

import com.melrovel.database.BaseDao;
import com.melrovel.netreport.dao.bean.NetUrlTimeBean;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * Process-wide ORMLite access object for NetUrlTimeBean session rows. It is created lazily with
 * double-checked locking, and getDao asks the base class helper for the table DAO on each call.
 */
public class NetUrlTimeDao extends BaseDao<NetUrlTimeBean, Integer> {

    private static volatile NetUrlTimeDao instance = null;

    public NetUrlTimeDao(Context context) {
        super(context);
    }

    public static NetUrlTimeDao getInstance(Context context) {
        if (instance == null) {
            synchronized (NetUrlTimeDao.class) {
                if (instance == null) {
                    // Only the first caller's context builds the instance; contexts passed in
                    // later calls are ignored.
                    instance = new NetUrlTimeDao(context);
                }
            }
        }
        return instance;
    }


    @Override
    public Dao<NetUrlTimeBean, Integer> getDao() throws SQLException {
        return getHelper().getDao(NetUrlTimeBean.class);
    }
}
