/*
 * Stand-in for DBFlow's SQLOperator: a small replacement written for this project, not the
 * library's code. A condition that writes itself into a query, with "?" for each value and the
 * value added to args.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
