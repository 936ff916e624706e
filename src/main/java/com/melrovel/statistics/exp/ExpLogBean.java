/*
 * ORMLite row in table "biexplogtable" holding one built exposure log string and its upload time;
 * id is generated on insert.
 */
package com.melrovel.statistics.exp;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "biexplogtable")
public class ExpLogBean {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(columnName = "expLog", canBeNull = false)
    public String expLog;

    @DatabaseField(columnName = "uploadTime")
    public long uploadTime;
}
