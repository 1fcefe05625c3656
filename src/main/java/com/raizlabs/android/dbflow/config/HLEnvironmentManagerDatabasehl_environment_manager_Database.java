/*
 * Defines a single on-disk DBFlow database named hl_environment_manager that holds one table for
 * ServerInfo. The constructor registers that table with the shared holder, and the overrides fix
 * the version and turn off optional features.
 */
package com.raizlabs.android.dbflow.config;

import com.cytavel.android.component.envrionment.storage.db.dbflow.HLEnvironmentManagerDatabaseConfig;
import com.cytavel.android.component.envrionment.storage.db.dbflow.model.ServerInfo;
import com.cytavel.android.component.envrionment.storage.db.dbflow.model.ServerInfoAdapter;

public final class HLEnvironmentManagerDatabasehl_environment_manager_Database extends DatabaseDefinition {

    public HLEnvironmentManagerDatabasehl_environment_manager_Database(DatabaseHolder holder) {
        super();
        // Registering with the holder lets lookups for ServerInfo resolve to this database.
        holder.putDatabaseForTable(ServerInfo.class, this);
        
        models.add(ServerInfo.class);


        // Lets the table name "server_info" be mapped back to its model class.
        modelTableNames.put("server_info", ServerInfo.class);


        modelAdapters.put(ServerInfo.class, new ServerInfoAdapter(holder, this));
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return HLEnvironmentManagerDatabaseConfig.class;
    }

    @Override
    public final boolean isInMemory() {
        return false;
    }

    @Override
    public final int getDatabaseVersion() {
        // SQLite compares this version with the stored one to decide whether to upgrade, so it
        // changes with the schema.
        return 1;
    }

    @Override
    public final String getDatabaseName() {
        return "hl_environment_manager";
    }

    @Override
    public final boolean areConsistencyChecksEnabled() {
        return false;
    }

    @Override
    public final boolean isForeignKeysSupported() {
        return false;
    }

    @Override
    public final boolean backupEnabled() {
        return false;
    }

}
