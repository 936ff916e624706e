/*
 * Maps one monitored endpoint to an ORMLite row keyed by urlId, holding call and error counters
 * plus the host and path, and links it to a NetUrlTimeBean row for its time window. Counters are
 * raised through updateApiCount and updateErrorCount. Gson exports only the @Expose fields, so
 * urlId and time never reach the JSON.
 */
package com.melrovel.netreport.dao.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "net_url_request_table")
public class NetUrlBean {

    public static final String URL_ID = "url_id";
    public static final String STAR_TIME = "star_time";

    public static final String API_ERROR_COUNT = "api_error_count";

    public static final String API_COUNT = "api_count";

    /**
     * Primary key. Because useGetSet is set, ORMLite reads and writes every column here through
     * the getters and setters, so those methods must keep their names.
     */
    @DatabaseField(columnName = URL_ID, id = true, useGetSet = true)
    private String urlId;

    @Expose
    @DatabaseField(columnName = API_COUNT, useGetSet = true)
    private int apiCount;

    @Expose
    @SerializedName("APIErrorCount")
    @DatabaseField(columnName = API_ERROR_COUNT, useGetSet = true)
    private int apiErrorCount;

    @Expose
    @DatabaseField(useGetSet = true, canBeNull = false)
    private String host;

    @Expose
    @DatabaseField(useGetSet = true, canBeNull = false)
    private String url;

    /**
     * Stored in column star_time as the time row's id, its startTimestamp. With foreignAutoCreate,
     * ORMLite inserts that row only when its id is unset; foreignAutoRefresh loads its end time on
     * every query.
     */
    @DatabaseField(columnName = STAR_TIME, useGetSet = true,
            foreign = true,
            foreignAutoCreate = true,
            foreignAutoRefresh = true)
    public NetUrlTimeBean time;

    public int getApiCount() {
        return apiCount;
    }

    public int getApiErrorCount() {
        return apiErrorCount;
    }

    public String getHost() {
        return host;
    }

    public NetUrlTimeBean getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlId() {
        return urlId;
    }

    public void setApiCount(int apiCount) {
        this.apiCount = apiCount;
    }

    public void setApiErrorCount(int apiErrorCount) {
        this.apiErrorCount = apiErrorCount;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setTime(NetUrlTimeBean time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlId(String urlId) {
        this.urlId = urlId;
    }

    public void updateErrorCount() {
        this.apiErrorCount++;
    }

    public void updateApiCount() {
        this.apiCount++;
    }
}
