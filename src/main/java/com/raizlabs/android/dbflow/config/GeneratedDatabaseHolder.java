package com.raizlabs.android.dbflow.config;

/**
 * Every database of the app; FlowManager.init loads this class by name.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        new HLEnvironmentManagerDatabasehl_environment_manager_Database(this);
        new UBTDatabaseckubt_Database(this);
    }
}
