/*
 * One exposure spot: the annotated fields are persisted by ORMLite, while wrView and processing
 * live only in memory.
 */
package com.melrovel.statistics.exp;

import android.view.View;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.ref.WeakReference;

@DatabaseTable(tableName = "biexpspottable")
public class SpotBean {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(columnName = "spotRouter", canBeNull = false)
    public String spotRouter;

    @DatabaseField(columnName = "pageRouter", canBeNull = false)
    public String pageRouter;

    @DatabaseField(columnName = "timestamp", canBeNull = false)
    public long timestamp;

    @DatabaseField(columnName = "uploadTime")
    public long uploadTime;

    public WeakReference<View> wrView;

    /**
     * Set true by ScanRunnable while a TrackRunnable re-check is pending; TrackRunnable sets it
     * false for spots it drops.
     */
    public boolean processing = false;


    public String getExpUrl() {
        // e.g. "p/x" with timestamp 123 gives "p/x?ct=123", and "p/x?a=1" gives "p/x?a=1&ct=123";
        // spotRouter must be non-null.
        return spotRouter + (spotRouter.contains("?") ? "&" : "?") + "ct=" + timestamp;
    }

    private SpotBean next;
}
