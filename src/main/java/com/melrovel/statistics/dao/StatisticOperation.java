/*
 * Batch operation over general statistic beans, backed by the StatisticDao instance that getDao
 * fetches with the application context each time the batch is saved or deleted.
 */
package com.melrovel.statistics.dao;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.database.BaseDao;
import com.melrovel.database.dao.StatisticDao;
import com.melrovel.domain.StatisticBean;

import java.util.ArrayList;

public class StatisticOperation extends BaseStatisticOperation<StatisticBean> {

    public StatisticOperation(ArrayList<StatisticBean> beans){
        super(beans);
    }

    @Override
    protected BaseDao<StatisticBean, Integer> getDao() {
      return StatisticDao.getInstance(MelrovelApplication.getAppContext());
    }
}
