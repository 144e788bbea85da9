/*
 * Stand-in for DBFlow's QueryBuilder: a small replacement written for this project, not the
 * library's code. Only the name quoting the adapters use.
 */
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /**
     * Wraps a bare name in backticks; a name already in backticks comes back unchanged, so
     * "cat_id" and "`cat_id`" both give "`cat_id`".
     */
    public static String quoteIfNeeded(String name) {
        if (name != null && !(name.startsWith("`") && name.endsWith("`") && name.length() > 1)) {
            return "`" + name + "`";
        }
        return name;
    }
}
