package com.cytavel.android.component.envrionment.storage.db.dbflow;

/**
 * The environment manager's database: the server addresses stored per module and tag.
 */
public final class HLEnvironmentManagerDatabaseConfig {

    public static final String NAME = "hl_environment_manager";

    public static final int VERSION = 1;
}
