/*
 * Stand-in for DBFlow's Select: a small replacement written for this project, not the library's
 * code. The SELECT part of a query.
 */
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    private final boolean countOf;
    private boolean distinct;

    Select(boolean countOf) {
        this.countOf = countOf;
    }

    public Select distinct() {
        distinct = true;
        return this;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<T>(this, table);
    }

    boolean isCountOf() {
        return countOf;
    }

    String getQuery() {
        return "SELECT " + (distinct ? "DISTINCT " : "") + (countOf ? "COUNT(*)" : "*");
    }
}
