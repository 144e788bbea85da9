/*
 * Stand-in for DBFlow's DatabaseStatement: a small replacement written for this project, not
 * the library's code. A compiled SQLiteStatement with the binds the adapters use.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

public class DatabaseStatement {

    private final SQLiteStatement statement;

    DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    /**
     * Binds the number as a long, or NULL.
     */
    public void bindNumberOrNull(int index, Number number) {
        if (number != null) {
            statement.bindLong(index, number.longValue());
        } else {
            statement.bindNull(index);
        }
    }

    public void bindStringOrNull(int index, String value) {
        if (value != null) {
            statement.bindString(index, value);
        } else {
            statement.bindNull(index);
        }
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    /**
     * The new row's id, or -1.
     */
    public long executeInsert() {
        return statement.executeInsert();
    }

    /**
     * The number of rows changed.
     */
    public long executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public void close() {
        statement.close();
    }
}
