package com.melrovel.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One app-launch log line waiting for upload.
 */
@DatabaseTable(tableName = "launch_statistic")
public class LaunchStatisticBean extends BaseStatisticBean {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = "info")
    private String info;

    public LaunchStatisticBean() {
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public String getStatisticContent() {
        return info;
    }
}
