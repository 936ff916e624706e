/*
 * ORMLite entity stored in the pushInfo table that records a push ID together with a time value.
 * ORMLite builds rows through the no-argument constructor and reads and writes pushID and
 * currentTime through their getters and setters. Code that creates a new record uses the
 * two-argument constructor.
 */
package com.melrovel.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "pushInfo")
public class PushBean implements Serializable {

    /**
     * ORMLite assigns id on insert, so new objects leave it unset.
     */
    @DatabaseField(generatedId = true)
    private int id;
    // pushID
    @DatabaseField(columnName = "pushID", useGetSet = true)
    private String pushID;
    // 推送的当前时间
    @DatabaseField(columnName = "currentTime", useGetSet = true)
    private long currentTime;

    public PushBean() {
        super();
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public int getId() {
        return id;
    }

    public String getPushID() {
        return pushID;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPushID(String pushID) {
        this.pushID = pushID;
    }

    public PushBean(String pushID, long currentTime) {
        super();
        this.pushID = pushID;
        this.currentTime = currentTime;
    }

}
