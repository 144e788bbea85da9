/*
 * Stand-in for DBFlow's AutoIncrementModelSaver: a small replacement written for this project,
 * not the library's code. For tables whose key SQLite assigns: a model without a key (0) is
 * inserted without it and gets the new one; a model that already has a key is inserted with it.
 */
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class AutoIncrementModelSaver<T> extends ModelSaver<T> {

    @Override
    public long insert(T model, DatabaseWrapper wrapper) {
        ModelAdapter<T> adapter = getModelAdapter();
        Number id = adapter.getAutoIncrementingId(model);
        if (id == null || id.longValue() <= 0) {
            return super.insert(model, wrapper);
        }
        DatabaseStatement statement = wrapper.compileStatement(adapter.getCompiledStatementQuery());
        try {
            adapter.bindToStatement(statement, model);
            return executeInsert(statement, model);
        } finally {
            statement.close();
        }
    }
}
