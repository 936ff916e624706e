package com.melrovel.netreport.dao;

import android.content.Context;

import com.melrovel.database.BaseDao;
import com.melrovel.netreport.dao.bean.NetUrlBean;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * Process-wide ORMLite access object for NetUrlBean rows. It is created lazily with double-checked
 * locking, and getDao asks the base class helper for the table DAO on each call.
 */
public class NetUrlRecordDao extends BaseDao<NetUrlBean, Integer> {

    private static volatile NetUrlRecordDao instance = null;

    public NetUrlRecordDao(Context context) {
        super(context);
    }

    public static NetUrlRecordDao getInstance(Context context) {
        if (instance == null) {
            synchronized (NetUrlRecordDao.class) {
                if (instance == null) {
                    // Only the first caller's context builds the instance; contexts passed in
                    // later calls are ignored.
                    instance = new NetUrlRecordDao(context);
                }
            }
        }
        return instance;
    }


    @Override
    public Dao<NetUrlBean, Integer> getDao() throws SQLException {
        return getHelper().getDao(NetUrlBean.class);
    }
}
