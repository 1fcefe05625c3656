/*
 * A DBFlow model for one stored event; UBTEventTable_Table maps its package-private fields to
 * columns and fills uuid after insert, so uuid has a getter but no setter.
 */
package com.talrelia.ckubt.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * One recorded event waiting for upload; uuid is given by SQLite on insert.
 */
public class UBTEventTable extends BaseModel {

    /**
     * 0 until the row is inserted and updateAutoIncrement sets the new id.
     */
    int uuid;
    String log;
    Date logTime;
    String logLevel;
    int ubtType;

    public int getUuid() {
        return uuid;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public Date getLogTime() {
        return logTime;
    }

    public void setLogTime(Date logTime) {
        this.logTime = logTime;
    }

    /**
     * There is no getter; the level is read only through loadFromCursor into the field or the
     * table's logLevel property.
     */
    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public int getUbtType() {
        return ubtType;
    }

    public void setUbtType(int ubtType) {
        this.ubtType = ubtType;
    }

    @Override
    public String toString() {
        // Prints the full log text, which can be long.
        return "UBTEventTable{uuid=" + uuid + ", logLevel=" + logLevel + ", ubtType=" + ubtType
                + ", logTime=" + logTime + ", log=" + log + "}";
    }
}
