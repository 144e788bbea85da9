/*
 * Stand-in for DBFlow's FlowCursor: a small replacement written for this project, not the
 * library's code. A Cursor with the by-name reads the adapters use; a column that is missing
 * from the result or NULL gives the default.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class FlowCursor extends CursorWrapper {

    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * 0 when the column is missing or NULL.
     */
    public int getIntOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? getInt(index) : 0;
    }

    public Integer getIntOrDefault(String columnName, Integer defValue) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? Integer.valueOf(getInt(index)) : defValue;
    }

    /**
     * null when the column is missing or NULL.
     */
    public String getStringOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? getString(index) : null;
    }
}
