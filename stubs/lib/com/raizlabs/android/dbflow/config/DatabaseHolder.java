// Stand-in for DBFlow (com.raizlabs.android.dbflow), which is not served: only the members the app calls.
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Maps each table class to its database; the generated subclass fills it in its constructor.
 */
public abstract class DatabaseHolder {

    protected final Map<Class<?>, DatabaseDefinition> databaseDefinitionMap = new HashMap<>();

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseDefinitionMap.put(table, databaseDefinition);
    }

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseDefinitionMap.get(table);
    }

    void close() {
        Set<DatabaseDefinition> definitions = new LinkedHashSet<>(databaseDefinitionMap.values());
        for (DatabaseDefinition definition : definitions) {
            definition.close();
        }
    }
}
