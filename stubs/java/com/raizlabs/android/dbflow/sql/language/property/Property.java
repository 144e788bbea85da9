/*
 * Stand-in for DBFlow's Property: a small replacement written for this project, not the
 * library's code. One column of a table; eq and is give a condition whose value is bound as a
 * parameter.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {

    private final Class<?> table;
    private final String name;

    public Property(Class<?> table, String name) {
        this.table = table;
        this.name = name;
    }

    public Class<?> getTable() {
        return table;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(name);
    }

    /**
     * column = value
     */
    public Operator<T> eq(T value) {
        return new Operator<T>(getQuery(), value);
    }

    /**
     * The same condition as eq.
     */
    public Operator<T> is(T value) {
        return eq(value);
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
