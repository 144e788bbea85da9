/*
 * Stand-in for DBFlow's DatabaseWrapper: a small replacement written for this project, not the
 * library's code. The open SQLiteDatabase, as transactions, savers and queries use it.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class DatabaseWrapper {

    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public DatabaseStatement compileStatement(String sql) {
        return new DatabaseStatement(database.compileStatement(sql));
    }

    /**
     * Runs the query with args bound to its "?" in order: null as NULL, a Number as a long,
     * anything else as its string.
     */
    public FlowCursor rawQuery(String sql, final Object[] args) {
        Cursor cursor = database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver,
                                    String editTable, SQLiteQuery query) {
                for (int i = 0; i < args.length; i++) {
                    if (args[i] == null) {
                        query.bindNull(i + 1);
                    } else if (args[i] instanceof Number) {
                        query.bindLong(i + 1, ((Number) args[i]).longValue());
                    } else {
                        query.bindString(i + 1, String.valueOf(args[i]));
                    }
                }
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
        return new FlowCursor(cursor);
    }

    /**
     * INSERT with the given conflict algorithm (SQLiteDatabase.CONFLICT_*); the values are bound.
     */
    public long insertWithOnConflict(String table, ContentValues values, int conflictAlgorithm) {
        return database.insertWithOnConflict(table, null, values, conflictAlgorithm);
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }
}
