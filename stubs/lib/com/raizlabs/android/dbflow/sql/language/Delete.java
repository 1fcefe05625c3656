// Stand-in for DBFlow (com.raizlabs.android.dbflow), which is not served: only the members the app calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * DELETE FROM table [WHERE conditions].
 */
public class Delete {

    public static <T> void table(Class<T> table, SQLCondition... conditions) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        ConditionGroup group = ConditionGroup.clause();
        for (SQLCondition condition : conditions) {
            group.and(condition);
        }
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<>();
        group.appendConditionToQuery(where, args);
        FlowManager.getDatabaseForTable(table).getWritableDatabase().delete(adapter.getTableName(),
                where.length() == 0 ? null : where.toString(), args.toArray(new String[0]));
    }
}
