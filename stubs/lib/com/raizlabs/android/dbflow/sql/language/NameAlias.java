// Stand-in for DBFlow (com.raizlabs.android.dbflow), which is not served: only the members the app calls.
package com.raizlabs.android.dbflow.sql.language;

/**
 * A column name, quoted with backticks in queries.
 */
public class NameAlias {

    private final String name;

    public NameAlias(String name) {
        this.name = name;
    }

    public String getQuery() {
        return "`" + name + "`";
    }
}
