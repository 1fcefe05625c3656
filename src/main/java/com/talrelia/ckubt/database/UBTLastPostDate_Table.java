/*
 * Maps UBTLastPostDate rows to and from the DBFlow table: it gives the table name and creation
 * SQL, copies fields into ContentValues for writes, fills a model from a cursor on reads, and
 * builds the primary-key clause used to find a row. Because the model's id defaults to 1, writes
 * of fresh models all address the same row.
 */
package com.talrelia.ckubt.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;

public final class UBTLastPostDate_Table extends ModelAdapter<UBTLastPostDate> {

    /**
     * Column handle for the primary key, used only in the primary-key clause below.
     */
    public static final Property<Integer> id = new Property<>(UBTLastPostDate.class, "id");

    public UBTLastPostDate_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public String getTableName() {
        return "`UBTLastPostDate`";
    }

    @Override
    public String getCreationQuery() {
        // The date column is an INTEGER holding epoch milliseconds, so the Date keeps its
        // millisecond precision.
        return "CREATE TABLE IF NOT EXISTS `UBTLastPostDate`(`id` INTEGER PRIMARY KEY, `lastPostDate` INTEGER)";
    }

    @Override
    public UBTLastPostDate newInstance() {
        return new UBTLastPostDate();
    }

    @Override
    public void bindToContentValues(ContentValues values, UBTLastPostDate model) {
        values.put("`id`", model.id);
        // A null date is written as SQL NULL rather than 0, so "never uploaded" stays distinct
        // from the epoch.
        values.put("`lastPostDate`", model.lastPostDate != null ? model.lastPostDate.getTime() : null);
    }

    @Override
    public void loadFromCursor(Cursor cursor, UBTLastPostDate model) {
        model.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        int lastPostDate = cursor.getColumnIndexOrThrow("lastPostDate");
        // Reading reverses the write: a NULL column gives a null Date, and otherwise the stored
        // milliseconds become a new Date.
        model.lastPostDate = cursor.isNull(lastPostDate) ? null : new Date(cursor.getLong(lastPostDate));
    }

    @Override
    public ConditionGroup getPrimaryConditionClause(UBTLastPostDate model) {
        // Matches on id alone; with the fixed id 1 this clause selects the single stored row.
        return ConditionGroup.clause().and(id.is(model.id));
    }
}
