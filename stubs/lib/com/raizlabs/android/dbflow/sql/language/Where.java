// Stand-in for DBFlow (com.raizlabs.android.dbflow), which is not served: only the members the app calls.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * SELECT * FROM table WHERE conditions [LIMIT n], read into model objects.
 */
public class Where<T> {

    private final Class<T> table;
    private final ConditionGroup group = ConditionGroup.clause();
    private int limit = -1;

    Where(Class<T> table, SQLCondition... conditions) {
        this.table = table;
        for (SQLCondition condition : conditions) {
            group.and(condition);
        }
    }

    public Where<T> limit(int count) {
        this.limit = count;
        return this;
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        SQLiteDatabase db = FlowManager.getDatabaseForTable(table).getWritableDatabase();
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<>();
        group.appendConditionToQuery(where, args);
        List<T> models = new ArrayList<>();
        Cursor cursor = db.query(adapter.getTableName(), null, where.length() == 0 ? null : where.toString(),
                args.toArray(new String[0]), null, null, null, limit < 0 ? null : String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    public T querySingle() {
        List<T> models = limit(1).queryList();
        return models.isEmpty() ? null : models.get(0);
    }
}
