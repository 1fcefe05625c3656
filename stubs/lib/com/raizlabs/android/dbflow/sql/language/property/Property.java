// Stand-in for DBFlow (com.raizlabs.android.dbflow), which is not served: only the members the app calls.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.NameAlias;

/**
 * A typed column of a table, as the generated X_Table classes declare them.
 */
public class Property<T> {

    private final NameAlias nameAlias;

    public Property(Class<?> table, String columnName) {
        this.nameAlias = new NameAlias(columnName);
    }

    public NameAlias getNameAlias() {
        return nameAlias;
    }

    public Condition is(T value) {
        return Condition.column(nameAlias).is(value);
    }
}
