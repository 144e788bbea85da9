/*
 * Stand-in for DBFlow's Where: a small replacement written for this project, not the library's
 * code. Builds the SQL with a "?" for every value and runs it; rows load through the table's
 * ModelAdapter.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final From<T> from;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final List<IProperty> groupBy = new ArrayList<IProperty>();
    private final OperatorGroup having = OperatorGroup.clause();
    private final List<String> orderBy = new ArrayList<String>();

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        conditions.or(condition);
        return this;
    }

    public Where<T> groupBy(IProperty... properties) {
        for (IProperty property : properties) {
            groupBy.add(property);
        }
        return this;
    }

    public Where<T> having(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            having.and(condition);
        }
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.getTable());
        List<T> models = new ArrayList<T>();
        FlowCursor cursor = query(adapter.getDatabaseDefinition().getWritableDatabase());
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /**
     * The first row, or null when there is none.
     */
    public T querySingle() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.getTable());
        // No LIMIT 1 is added here, unlike DBFlow's Where, whose querySingle limits the query to
        // one row; every matching row is fetched and only the first is loaded.
        FlowCursor cursor = query(adapter.getDatabaseDefinition().getWritableDatabase());
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        } finally {
            cursor.close();
        }
    }

    /**
     * The number of rows the query matches: a selectCountOf() query reads its COUNT(*), any other
     * query is counted as SELECT COUNT(*) FROM (query).
     */
    public long count() {
        return count(FlowManager.getModelAdapter(from.getTable()).getDatabaseDefinition()
                .getWritableDatabase());
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    private long count(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<Object>();
        String sql = getQuery(args);
        if (!from.getSelect().isCountOf()) {
            sql = "SELECT COUNT(*) FROM (" + sql + ")";
        }
        FlowCursor cursor = wrapper.rawQuery(sql, args.toArray());
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private FlowCursor query(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<Object>();
        String sql = getQuery(args);
        return wrapper.rawQuery(sql, args.toArray());
    }

    /**
     * The SQL, with the values for its "?" added to args in order.
     */
    String getQuery(List<Object> args) {
        StringBuilder query = new StringBuilder(from.getSelect().getQuery())
                .append(" FROM ").append(FlowManager.getTableName(from.getTable()));
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        if (!groupBy.isEmpty()) {
            query.append(" GROUP BY ");
            for (int i = 0; i < groupBy.size(); i++) {
                query.append(i > 0 ? "," : "").append(groupBy.get(i).getQuery());
            }
        }
        if (!having.isEmpty()) {
            query.append(" HAVING ");
            having.appendConditionToQuery(query, args);
        }
        if (!orderBy.isEmpty()) {
            query.append(" ORDER BY ");
            for (int i = 0; i < orderBy.size(); i++) {
                query.append(i > 0 ? "," : "").append(orderBy.get(i));
            }
        }
        return query.toString();
    }
}
