/*
 * Stand-in for DBFlow's ModelSaver: a small replacement written for this project, not the
 * library's code. Inserts, updates and deletes one model with its adapter's SQL and bindings.
 */
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class ModelSaver<T> {

    private ModelAdapter<T> modelAdapter;

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return modelAdapter;
    }

    protected DatabaseWrapper getWritableDatabase() {
        return modelAdapter.getDatabaseDefinition().getWritableDatabase();
    }

    /**
     * Updates when the adapter finds the row, otherwise inserts. True when a row was written.
     */
    public boolean save(T model) {
        DatabaseWrapper wrapper = getWritableDatabase();
        if (modelAdapter.exists(model, wrapper)) {
            return update(model, wrapper);
        }
        return insert(model, wrapper) > -1;
    }

    /**
     * Runs getInsertStatementQuery and hands the new row id to updateAutoIncrement. Returns the
     * row id, or -1.
     */
    public long insert(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getInsertStatementQuery());
        try {
            modelAdapter.bindToInsertStatement(statement, model, 0);
            return executeInsert(statement, model);
        } finally {
            statement.close();
        }
    }

    protected long executeInsert(DatabaseStatement statement, T model) {
        long id = statement.executeInsert();
        if (id > -1) {
            modelAdapter.updateAutoIncrement(model, id);
        }
        return id;
    }

    public boolean update(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getUpdateStatementQuery());
        try {
            modelAdapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }

    public boolean delete(T model) {
        DatabaseStatement statement = getWritableDatabase()
                .compileStatement(modelAdapter.getDeleteStatementQuery());
        try {
            modelAdapter.bindToDeleteStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }
}
