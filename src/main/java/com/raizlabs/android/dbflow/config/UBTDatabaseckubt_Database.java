/*
 * Registers the UBTDatabase database with DBFlow. The constructor records both of its tables in
 * the holder and in this definition's model list, name map and adapter map. The overrides report
 * the name and version read from UBTDatabase.
 */
package com.raizlabs.android.dbflow.config;

import com.talrelia.ckubt.database.UBTDatabase;
import com.talrelia.ckubt.database.UBTEventTable;
import com.talrelia.ckubt.database.UBTEventTable_Table;
import com.talrelia.ckubt.database.UBTLastPostDate;
import com.talrelia.ckubt.database.UBTLastPostDate_Table;

public final class UBTDatabaseckubt_Database extends DatabaseDefinition {

    public UBTDatabaseckubt_Database(DatabaseHolder holder) {
        super();
        // Each table class is bound to this definition in the holder, and each adapter is built
        // with both the holder and this definition.
        holder.putDatabaseForTable(UBTEventTable.class, this);
        holder.putDatabaseForTable(UBTLastPostDate.class, this);

        models.add(UBTEventTable.class);
        models.add(UBTLastPostDate.class);

        // The keys are the table class simple names, mapping a table name back to its model class.
        modelTableNames.put("UBTEventTable", UBTEventTable.class);
        modelTableNames.put("UBTLastPostDate", UBTLastPostDate.class);

        modelAdapters.put(UBTEventTable.class, new UBTEventTable_Table(holder, this));
        modelAdapters.put(UBTLastPostDate.class, new UBTLastPostDate_Table(holder, this));
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return UBTDatabase.class;
    }

    /**
     * The database is kept on disk, with no consistency checks, no foreign key support and no
     * backup, as the overrides below report.
     */
    @Override
    public final boolean isInMemory() {
        return false;
    }

    @Override
    public final int getDatabaseVersion() {
        return UBTDatabase.VERSION;
    }

    @Override
    public final String getDatabaseName() {
        return UBTDatabase.NAME;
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
