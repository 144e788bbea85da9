/*
 * Stand-in for DBFlow's Delete: a small replacement written for this project, not the library's
 * code. Empties whole tables at once.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class Delete {

    /**
     * Deletes every row of the model's table.
     */
    public static void table(Class<?> table) {
        ModelAdapter<?> adapter = FlowManager.getModelAdapter(table);
        adapter.getDatabaseDefinition().getWritableDatabase()
                .execSQL("DELETE FROM " + adapter.getTableName());
    }

    public static void tables(Class<?>... tables) {
        for (Class<?> table : tables) {
            table(table);
        }
    }
}
