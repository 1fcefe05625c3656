// Stand-in for DBFlow (com.raizlabs.android.dbflow), which is not served: only the members the app calls.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps one table class to its SQLite table. The app's (generated) adapters give the table name,
 * the creation query, the column binding and the primary key; the writes are done here.
 */
public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract String getTableName();

    public abstract String getCreationQuery();

    public abstract T newInstance();

    /**
     * Columns written on insert and update; an auto-increment key is left out.
     */
    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    /**
     * Receives the row id SQLite gave an inserted row; tables with an auto-increment key keep it.
     */
    public void updateAutoIncrement(T model, Number id) {
    }

    public void insert(T model) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        long id = getDatabase().insertOrThrow(getTableName(), null, values);
        updateAutoIncrement(model, id);
    }

    public void update(T model) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        List<String> args = new ArrayList<>();
        String where = primaryWhere(model, args);
        getDatabase().update(getTableName(), values, where, args.toArray(new String[0]));
    }

    /**
     * Updates the row with the model's primary key, or inserts it when there is none.
     */
    public void save(T model) {
        if (exists(model)) {
            update(model);
        } else {
            insert(model);
        }
    }

    public boolean exists(T model) {
        List<String> args = new ArrayList<>();
        String where = primaryWhere(model, args);
        return DatabaseUtils.queryNumEntries(getDatabase(), getTableName(), where,
                args.toArray(new String[0])) > 0;
    }

    private String primaryWhere(T model, List<String> args) {
        StringBuilder where = new StringBuilder();
        getPrimaryConditionClause(model).appendConditionToQuery(where, args);
        return where.toString();
    }

    private SQLiteDatabase getDatabase() {
        return databaseDefinition.getWritableDatabase();
    }
}
