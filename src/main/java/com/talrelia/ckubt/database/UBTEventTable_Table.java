/*
 * A DBFlow ModelAdapter for UBTEventTable: it names the table, creates it, writes a model into
 * ContentValues, reads one back from a Cursor, and identifies a row by uuid. uuid is left out of
 * bindToContentValues so SQLite's AUTOINCREMENT assigns it, and updateAutoIncrement then copies
 * the new id into the model.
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

public final class UBTEventTable_Table extends ModelAdapter<UBTEventTable> {

    public static final Property<Integer> uuid = new Property<>(UBTEventTable.class, "uuid");

    public static final Property<String> logLevel = new Property<>(UBTEventTable.class, "logLevel");

    public UBTEventTable_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public String getTableName() {
        return "`UBTEventTable`";
    }

    @Override
    public String getCreationQuery() {
        // AUTOINCREMENT keeps ids rising and never reuses one from a deleted row.
        return "CREATE TABLE IF NOT EXISTS `UBTEventTable`(`uuid` INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "`log` TEXT, `logTime` INTEGER, `logLevel` TEXT, `ubtType` INTEGER)";
    }

    @Override
    public UBTEventTable newInstance() {
        return new UBTEventTable();
    }

    @Override
    public void bindToContentValues(ContentValues values, UBTEventTable model) {
        values.put("`log`", model.log);
        // Dates are stored as epoch milliseconds; a null date stays NULL.
        values.put("`logTime`", model.logTime != null ? model.logTime.getTime() : null);
        values.put("`logLevel`", model.logLevel);
        values.put("`ubtType`", model.ubtType);
    }

    @Override
    public void loadFromCursor(Cursor cursor, UBTEventTable model) {
        model.uuid = cursor.getInt(cursor.getColumnIndexOrThrow("uuid"));
        model.log = cursor.getString(cursor.getColumnIndexOrThrow("log"));
        int logTime = cursor.getColumnIndexOrThrow("logTime");
        // The isNull check keeps a NULL column as null instead of Date(0), which getLong's 0 would
        // give.
        model.logTime = cursor.isNull(logTime) ? null : new Date(cursor.getLong(logTime));
        model.logLevel = cursor.getString(cursor.getColumnIndexOrThrow("logLevel"));
        model.ubtType = cursor.getInt(cursor.getColumnIndexOrThrow("ubtType"));
    }

    @Override
    public ConditionGroup getPrimaryConditionClause(UBTEventTable model) {
        // Updates and deletes match on uuid alone, so a model not yet inserted, with uuid 0,
        // matches no row, since ids start at 1.
        return ConditionGroup.clause().and(uuid.is(model.uuid));
    }

    @Override
    public void updateAutoIncrement(UBTEventTable model, Number id) {
        // The id arrives as a Number; intValue keeps only its low 32 bits.
        model.uuid = id.intValue();
    }
}
