package com.melrovel.netreport.dao;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.netreport.dao.bean.NetUrlBean;
import com.melrovel.netreport.dao.bean.NetUrlTimeBean;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * Stores request statistics in two ORMLite tables, grouped by a session start time fixed when the
 * repository is created. Each saved request writes the session's time row with the current time as
 * its end, then creates or increments one URL row keyed by host, URL and session start. Reads
 * exclude the live session's time, cap URL rows at fifty, and sum counts with raw SQL. Failures
 * are printed and produce null, empty or zero results.
 */
public class UrlDataRepositoryImpl implements IDataRepository {

    /**
     * Session key: every record this instance writes carries this value, and queryTimes filters it
     * out so the live session is never uploaded.
     */
    private final long startTime = System.currentTimeMillis();

    private NetUrlTimeDao timeDao;
    private NetUrlRecordDao recordDao;


    private void insertTime(long startTime) {
        NetUrlTimeBean timeBean = new NetUrlTimeBean();
        timeBean.setStartTimestamp(startTime);
        timeBean.setEndTimestamp(System.currentTimeMillis());
        // Runs on every save before the URL row is written, passing the session start and the
        // current time as the end.
        getTimeDao().createOrUpdate(timeBean);
    }

    @Override
    public void saveRecord(String host, String url, boolean apiRequestSuccess) {
        // Any error, including errors from the lazy DAO lookups, is printed and swallowed; the
        // caller gets no sign that the record was lost.
        try {
            insertTime(startTime);
            saveUrlRecord(host, url, apiRequestSuccess);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public int[] queryCounts(long startTimestamp) {
        int[] result = new int[2];
        GenericRawResults<String[]> rawResults = null;
        try {
            String tableName = getRecordDao().getDao().getTableName();
            if (TextUtils.isEmpty(tableName)) {
                return result;
            }
            // Example: for start 1000 the query reads select sum(api_count),sum(api_error_count)
            // from the record table where star_time=1000.
            String countSql = String.format("select sum(%s),sum(%s) from %s where %s=%s",
                    "api_count",
                    "api_error_count",
                    tableName,
                    "star_time",
                    startTimestamp
            );
            rawResults = getRecordDao().getDao().queryRaw(countSql);
            if (rawResults != null) {
                List<String[]> values = rawResults.getResults();
                if (values != null && !values.isEmpty()) {
                    String[] value = values.get(0);
                    // With no matching rows, SQL SUM yields NULL; parseCount turns that into 0, so
                    // the result stays {0, 0}.
                    if (value != null && value.length == 2) {
                        result[0] = parseCount(value[0]);
                        result[1] = parseCount(value[1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Raw results hold a database cursor, so they are closed even when the query or the
            // parsing throws.
            if (rawResults != null) {
                try {
                    rawResults.close();
                } catch (Exception ignored) {
                }
            }

        }
        return result;
    }

    /**
     * 根据开始时间戳删除对应的记录
     */
    @Override
    public void deleteByTimestamp(long startTimestamp) {
        try {
            // URL rows are removed before the time row; if this first delete throws, the second is
            // skipped and the session row remains.
            getRecordDao().delete("star_time", String.valueOf(startTimestamp));
            getTimeDao().delete("start_timestamp", String.valueOf(startTimestamp));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private NetUrlRecordDao getRecordDao() {
        if (recordDao == null) {
            // The application object supplies the context, so the repository needs no context of
            // its own.
            recordDao = NetUrlRecordDao.getInstance(MelrovelApplication.getApplication());
        }
        return recordDao;
    }

    @Override
    public List<NetUrlTimeBean> queryTimes() {
        List<NetUrlTimeBean> result = null;
        try {
            // Sorting is descending by start time, so the newest sessions come first; ReportTask
            // relies on this when it keeps the first ten.
            result = getTimeDao().getDao()
                    .queryBuilder()
                    .orderBy("start_timestamp", false)
                    .where()
                    .ne("start_timestamp", String.valueOf(startTime))
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null is returned when the query throws; the caller checks for it.
        return result;
    }

    @NonNull
    @Override
    public List<NetUrlBean> queryUrls(long startTimestamp) {
        try {
            // At most 50 rows are returned: those with the most errors first, and among equal
            // errors, the most calls.
            List<NetUrlBean> list = getRecordDao().getDao()
                    .queryBuilder()
                    .orderBy("api_error_count", false)
                    .orderBy("api_count", false)
                    .limit((long) 50)
                    .where()
                    .eq("star_time", startTimestamp)
                    .query();
            return list == null ? Collections.<NetUrlBean>emptyList() : list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    private void saveUrlRecord(String host, String url, boolean apiRequestSuccess) {
        String urlId = buildUrlId(host, url);
        // Example: host h, url /a and start 1000 give id h/a1000; a later request with the same
        // host and URL in this session finds that row and increments it.
        NetUrlBean urlBean = getRecordDao().queryById("url_id", urlId);
        if (urlBean == null) {
            urlBean = new NetUrlBean();
            urlBean.setUrlId(urlId);
            urlBean.setUrl(url);
            urlBean.setHost(host);
            urlBean.setTime(new NetUrlTimeBean(startTime));
            urlBean.setApiCount(1);
            // A new row starts at one call, and at one error only when this first request failed.
            urlBean.setApiErrorCount(apiRequestSuccess ? 0 : 1);
            getRecordDao().save(urlBean);
        } else {
            urlBean.updateApiCount();
            if (!apiRequestSuccess){
                urlBean.updateErrorCount();
            }
            getRecordDao().update(urlBean);
        }
    }

    private String buildUrlId(String host, String url) {
        return host + url + startTime;
    }

    /**
     * Empty or null text gives 0; text that is not an int, such as a sum beyond int range, is
     * printed and also gives 0.
     */
    private int parseCount(String value) {
        int result = 0;
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private NetUrlTimeDao getTimeDao() {
        if (timeDao == null) {
            timeDao = NetUrlTimeDao.getInstance(MelrovelApplication.getApplication());
        }
        return timeDao;
    }
}
