package com.talrelia.ckubt.database;

/**
 * The UBT database: recorded events waiting for upload, and the date of the last upload.
 */
public final class UBTDatabase {

    public static final String NAME = "ckubt";

    public static final int VERSION = 1;
}
