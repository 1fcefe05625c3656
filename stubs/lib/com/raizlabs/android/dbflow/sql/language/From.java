// Stand-in for DBFlow (com.raizlabs.android.dbflow), which is not served: only the members the app calls.
package com.raizlabs.android.dbflow.sql.language;

/**
 * SELECT * FROM table.
 */
public class From<T> {

    private final Class<T> table;

    From(Class<T> table) {
        this.table = table;
    }

    public Where<T> where(SQLCondition... conditions) {
        return new Where<>(table, conditions);
    }

    public T querySingle() {
        return where().querySingle();
    }
}
