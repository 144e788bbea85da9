/*
 * Stand-in for DBFlow's SQLite: a small replacement written for this project, not the library's
 * code. Where queries start.
 */
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    /**
     * SELECT * : the rows load as models.
     */
    public static Select select() {
        return new Select(false);
    }

    /**
     * SELECT COUNT(*) : for count() and hasData().
     */
    public static Select selectCountOf() {
        return new Select(true);
    }
}
