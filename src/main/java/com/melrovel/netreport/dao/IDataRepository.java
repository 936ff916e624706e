/*
 * Storage contract for per-session request statistics: save one request, list session times, read
 * a session's URL rows and summed counts, and delete a session by start timestamp.
 */
package com.melrovel.netreport.dao;

import androidx.annotation.NonNull;

import com.melrovel.netreport.dao.bean.NetUrlBean;
import com.melrovel.netreport.dao.bean.NetUrlTimeBean;

import java.util.List;

public interface IDataRepository {
    void saveRecord(String host, String url, boolean apiRequestSuccess);

    int[] queryCounts(long startTimestamp);

    void deleteByTimestamp(long startTimestamp);

    List<NetUrlTimeBean> queryTimes();

    @NonNull
    List<NetUrlBean> queryUrls(long startTimestamp);
}
