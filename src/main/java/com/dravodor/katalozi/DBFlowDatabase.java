/*
 * Holds the database name and schema version as constants.
 */
package com.dravodor.katalozi;

public class DBFlowDatabase {

    public static final String NAME = "katalozi";

    public static final int VERSION = 1;

}
