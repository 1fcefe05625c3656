package com.talrelia.ckubt.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * Date of the last complete upload. The table holds a single row (fixed id), which each save
 * replaces.
 */
public class UBTLastPostDate extends BaseModel {

    int id = 1;
    Date lastPostDate;

    public Date getLastPostDate() {
        return lastPostDate;
    }

    public void setLastPostDate(Date lastPostDate) {
        this.lastPostDate = lastPostDate;
    }
}
