/*
 * Stand-in for DBFlow's OperatorGroup: a small replacement written for this project, not the
 * library's code. Conditions joined in the order added by AND or OR; a group inside another is
 * written in parentheses.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> conditions = new ArrayList<SQLOperator>();
    private final List<String> separators = new ArrayList<String>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(SQLOperator condition) {
        return add("AND", condition);
    }

    public OperatorGroup or(SQLOperator condition) {
        return add("OR", condition);
    }

    private OperatorGroup add(String separator, SQLOperator condition) {
        separators.add(separator);
        conditions.add(condition);
        return this;
    }

    boolean isEmpty() {
        return conditions.isEmpty();
    }

    /**
     * The first condition's separator is dropped: where().and(a).or(b) gives "a OR b".
     */
    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                query.append(' ').append(separators.get(i)).append(' ');
            }
            SQLOperator condition = conditions.get(i);
            if (condition instanceof OperatorGroup) {
                query.append('(');
                condition.appendConditionToQuery(query, args);
                query.append(')');
            } else {
                condition.appendConditionToQuery(query, args);
            }
        }
    }
}
