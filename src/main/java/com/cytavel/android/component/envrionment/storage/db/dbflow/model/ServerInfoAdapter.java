/*
 * Maps ServerInfo objects to and from the server_info table for DBFlow. The creation query defines
 * the columns, bindToContentValues writes a model's fields into a row, and loadFromCursor reads a
 * row back into a model. getPrimaryConditionClause finds a model's row by module and tag. The two
 * Property constants name the key columns for anything that builds conditions on this table.
 */
package com.cytavel.android.component.envrionment.storage.db.dbflow.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class ServerInfoAdapter extends ModelAdapter<ServerInfo> {

    /**
     * Key column, matched together with tag in getPrimaryConditionClause.
     */
    public static final Property<String> modulePackageName = new Property<>(ServerInfo.class, "modulePackageName");

    public static final Property<String> tag = new Property<>(ServerInfo.class, "tag");

    public ServerInfoAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public String getTableName() {
        return "`server_info`";
    }

    @Override
    public String getCreationQuery() {
        // The composite primary key allows at most one row per module and tag pair, so the same
        // module can have one row under one tag and another row under a different tag.
        return "CREATE TABLE IF NOT EXISTS `server_info`(`modulePackageName` TEXT, `tag` TEXT, "
                + "`apiServerUrl` TEXT, `authServerUrl` TEXT, `defaultServerUrl` TEXT, `tcpServer` TEXT, "
                + "`tcpPort` INTEGER, `webviewUrl` TEXT, PRIMARY KEY(`modulePackageName`, `tag`))";
    }

    @Override
    public ServerInfo newInstance() {
        return new ServerInfo();
    }

    @Override
    public void bindToContentValues(ContentValues values, ServerInfo model) {
        // Column names here carry backquotes as in the creation query; tcpPort goes in as an
        // integer.
        values.put("`modulePackageName`", model.modulePackageName);
        values.put("`tag`", model.tag);
        values.put("`apiServerUrl`", model.apiServerUrl);
        values.put("`authServerUrl`", model.authServerUrl);
        values.put("`defaultServerUrl`", model.defaultServerUrl);
        values.put("`tcpServer`", model.tcpServer);
        values.put("`tcpPort`", model.tcpPort);
        values.put("`webviewUrl`", model.webviewUrl);
    }

    @Override
    public void loadFromCursor(Cursor cursor, ServerInfo model) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks a column, so
        // any query feeding this must select every column read here.
        model.modulePackageName = cursor.getString(cursor.getColumnIndexOrThrow("modulePackageName"));
        model.tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
        model.apiServerUrl = cursor.getString(cursor.getColumnIndexOrThrow("apiServerUrl"));
        model.authServerUrl = cursor.getString(cursor.getColumnIndexOrThrow("authServerUrl"));
        model.defaultServerUrl = cursor.getString(cursor.getColumnIndexOrThrow("defaultServerUrl"));
        model.tcpServer = cursor.getString(cursor.getColumnIndexOrThrow("tcpServer"));
        model.tcpPort = cursor.getInt(cursor.getColumnIndexOrThrow("tcpPort"));
        model.webviewUrl = cursor.getString(cursor.getColumnIndexOrThrow("webviewUrl"));
    }

    @Override
    public ConditionGroup getPrimaryConditionClause(ServerInfo model) {
        // Both key parts are matched, so one model identifies at most one row.
        return ConditionGroup.clause().and(modulePackageName.is(model.modulePackageName)).and(tag.is(model.tag));
    }
}
