package com.melrovel.fu.domain.statistic;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One statistics log line waiting for upload, kept in the local database until sent.
 */
@DatabaseTable(tableName = "statistic")
public class StatisticBean implements Serializable {

    /**
     * ORMLite assigns the id on insert, so a new bean keeps 0 until it is saved.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = "info")
    private String info;

    /**
     * ORMLite needs this no-arg constructor to build rows read from the table.
     */
    public StatisticBean() {
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
