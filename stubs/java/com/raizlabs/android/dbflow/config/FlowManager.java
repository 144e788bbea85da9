/*
 * Stand-in for DBFlow's FlowManager: a small replacement written for this project, not the
 * library's code. init(Context) builds the databases from GeneratedDatabaseHolder and opens
 * them; the other methods find databases and table adapters.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class FlowManager {

    private static final String GENERATED_HOLDER =
            "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static volatile DatabaseHolder holder;

    private FlowManager() {
    }

    /**
     * Closes the databases of an earlier init, then builds them anew and opens them against this
     * context, so every call (a test's fresh Application, for one) starts from its own files.
     */
    public static synchronized void init(Context context) {
        if (holder != null) {
            for (DatabaseDefinition database : holder.getDatabaseDefinitions()) {
                database.close();
            }
            holder = null;
        }
        DatabaseHolder newHolder;
        try {
            newHolder = (DatabaseHolder) Class.forName(GENERATED_HOLDER)
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + GENERATED_HOLDER, e);
        }
        // Set before opening: creating the tables asks getTableName for foreign keys.
        holder = newHolder;
        for (DatabaseDefinition database : newHolder.getDatabaseDefinitions()) {
            database.open(context);
        }
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition database = getHolder().getDatabase(databaseClass);
        if (database == null) {
            throw new IllegalArgumentException("No database registered for " + databaseClass);
        }
        return database;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        DatabaseDefinition database = getHolder().getDatabaseForTable(table);
        if (database == null) {
            throw new IllegalArgumentException("No table registered for " + table);
        }
        return database.getModelAdapterForTable(table);
    }

    /**
     * The same adapter as getModelAdapter.
     */
    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> table) {
        return getModelAdapter(table);
    }

    /**
     * The table's name in backticks.
     */
    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    private static DatabaseHolder getHolder() {
        DatabaseHolder current = holder;
        if (current == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        return current;
    }
}
