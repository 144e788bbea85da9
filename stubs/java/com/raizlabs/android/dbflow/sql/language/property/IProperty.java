/*
 * Stand-in for DBFlow's IProperty: a small replacement written for this project, not the
 * library's code. A column that queries can name.
 */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /**
     * The column name in backticks, as it goes into SQL.
     */
    String getQuery();
}
