/*
 * Stand-in for DBFlow's DatabaseDefinition: a small replacement written for this project, not
 * the library's code. One database: its model adapters, its SQLiteOpenHelper and its
 * transactions. The tables are created from the adapters' getCreationQuery when the database is
 * first created or upgraded.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseDefinition {

    private final Map<Class<?>, ModelAdapter<?>> modelAdapters =
            new LinkedHashMap<Class<?>, ModelAdapter<?>>();
    private SQLiteOpenHelper openHelper;
    private DatabaseWrapper writableDatabase;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract boolean backupEnabled();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    /**
     * Registers the adapter of one table and tells the holder which database the table is in.
     */
    protected <T> void addModelAdapter(ModelAdapter<T> adapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(adapter.getModelClass(), this);
        modelAdapters.put(adapter.getModelClass(), adapter);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    public List<ModelAdapter<?>> getModelAdapters() {
        return new ArrayList<ModelAdapter<?>>(modelAdapters.values());
    }

    /**
     * Opens (creating when needed) the database file getDatabaseName() + ".db" of the context.
     */
    synchronized void open(Context context) {
        openHelper = new SQLiteOpenHelper(context, getDatabaseName() + ".db", null,
                getDatabaseVersion()) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.setForeignKeyConstraintsEnabled(isForeignKeysSupported());
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                createTables(db);
            }
        };
        writableDatabase = new DatabaseWrapper(openHelper.getWritableDatabase());
    }

    private void createTables(SQLiteDatabase db) {
        for (ModelAdapter<?> adapter : modelAdapters.values()) {
            db.execSQL(adapter.getCreationQuery());
        }
    }

    synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
            writableDatabase = null;
        }
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (writableDatabase == null) {
            throw new IllegalStateException("Database " + getDatabaseName()
                    + " is not open: call FlowManager.init(Context) first");
        }
        return writableDatabase;
    }

    /**
     * Runs the work at once on the calling thread in one transaction; an exception rolls it back
     * and is thrown on.
     */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper database = getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * build().execute() runs the work as executeTransaction does.
     */
    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }
}
