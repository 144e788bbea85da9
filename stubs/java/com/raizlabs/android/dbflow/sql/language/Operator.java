/*
 * Stand-in for DBFlow's Operator: a small replacement written for this project, not the
 * library's code. "column = ?" with its value kept aside to be bound.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {

    private final String column;
    private final Object value;

    /**
     * value is what is bound, so a converted property passes its stored value here.
     */
    public Operator(String column, Object value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(column).append("=?");
        args.add(value);
    }
}
