/*
 * Stand-in for DBFlow's From: a small replacement written for this project, not the library's
 * code. A query over one model's table; every clause continues as a Where.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

public class From<T> {

    private final Select select;
    private final Class<T> table;

    From(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    Select getSelect() {
        return select;
    }

    Class<T> getTable() {
        return table;
    }

    /**
     * The conditions are joined by AND; with none, the query is not filtered until and/or add
     * some.
     */
    public Where<T> where(SQLOperator... conditions) {
        Where<T> where = new Where<T>(this);
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    public Where<T> groupBy(IProperty... properties) {
        return where().groupBy(properties);
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    public List<T> queryList() {
        return where().queryList();
    }
}
