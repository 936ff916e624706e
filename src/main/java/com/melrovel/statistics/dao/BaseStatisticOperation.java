/*
 * Wraps a list of statistic beans so they can be serialized into one upload string, or saved or
 * deleted as a batch through the DAO a subclass supplies. Each operation does nothing, or returns
 * null, when the list is null or empty.
 */
package com.melrovel.statistics.dao;

import android.text.TextUtils;

import com.melrovel.database.BaseDao;
import com.melrovel.domain.BaseStatisticBean;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class BaseStatisticOperation<T extends BaseStatisticBean> implements Serializable {

    private ArrayList<T> beans;

    protected abstract BaseDao<T, Integer> getDao();

    public BaseStatisticOperation(ArrayList<T> beans) {
        this.beans = beans;
    }

    public StringBuilder buildStatisticContent() {
        if (isEmpty()){
            return null;
        }
        // Each non-empty content is followed by "||", so contents "a", "" and "b" give "a||b||";
        // if every content is empty the builder is empty but not null.
        StringBuilder builder = new StringBuilder();
        for (T statisticBean : beans) {
            String statisticContent = statisticBean.getStatisticContent();
            if (TextUtils.isEmpty(statisticContent)) {
                continue;
            }
            builder.append(statisticContent);
            builder.append("||");
        }
        return builder;
    }


    public boolean isEmpty() {
        return beans == null || beans.isEmpty();
    }

    public void delete2() {
        if (isEmpty()){
            return;
        }
        getDao().delete(beans);
    }

    public void save() {
        if (isEmpty()){
            return;
        }
        getDao().saveList(beans);
    }
}
