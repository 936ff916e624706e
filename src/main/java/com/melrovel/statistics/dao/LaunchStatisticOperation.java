/*
 * Batch operation over launch statistic beans; getDao looks up the LaunchStatisticDao instance for
 * the application context on every save or delete, so the batch holds no DAO reference of its own.
 */
package com.melrovel.statistics.dao;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.database.BaseDao;
import com.melrovel.database.dao.LaunchStatisticDao;
import com.melrovel.domain.LaunchStatisticBean;

import java.util.ArrayList;

public class LaunchStatisticOperation extends BaseStatisticOperation<LaunchStatisticBean> {

    public LaunchStatisticOperation(ArrayList<LaunchStatisticBean> beans){
        super(beans);
    }

    @Override
    protected BaseDao<LaunchStatisticBean, Integer> getDao() {
      return LaunchStatisticDao.getInstance(MelrovelApplication.getAppContext());
    }
}
