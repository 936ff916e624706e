/*
 * Stores the time window of a batch as an ORMLite row whose primary key is the start timestamp, so
 * two windows with the same start share one row.
 */
package com.melrovel.netreport.dao.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "net_url_time_table")
public class NetUrlTimeBean {

    public static final String END_TIME_COLUMN = "end_timestamp";
    public static final String START_TIME_COLUMN = "start_timestamp";

    @DatabaseField(columnName = START_TIME_COLUMN,useGetSet = true,id = true)
    private long startTimestamp;

    @DatabaseField(columnName = END_TIME_COLUMN,useGetSet = true,canBeNull = false)
    private long endTimestamp;

    /**
     * No-argument constructor lets ORMLite instantiate the bean when reading rows.
     */
    public NetUrlTimeBean() {
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public NetUrlTimeBean(long startTimestamp, long endTimestamp) {
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
    }

    /**
     * Leaves endTimestamp at 0, which still passes canBeNull = false because the column is a
     * primitive.
     */
    public NetUrlTimeBean(long startTimestamp){
        this.startTimestamp=startTimestamp;
    }
}
