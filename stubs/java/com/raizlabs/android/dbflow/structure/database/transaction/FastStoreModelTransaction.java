/*
 * Stand-in for DBFlow's FastStoreModelTransaction: a small replacement written for this project,
 * not the library's code. Inserts many models in the surrounding transaction. A row whose key is
 * already stored is replaced (INSERT OR REPLACE), so storing the same data again does not fail.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FastStoreModelTransaction<T> implements ITransaction {

    public static <T> Builder<T> insertBuilder(ModelAdapter<T> adapter) {
        return new Builder<T>(adapter);
    }

    private final ModelAdapter<T> adapter;
    private final List<T> models;

    FastStoreModelTransaction(ModelAdapter<T> adapter, List<T> models) {
        this.adapter = adapter;
        this.models = models;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        ContentValues values = new ContentValues();
        for (T model : models) {
            values.clear();
            adapter.bindToInsertValues(values, model);
            long id = databaseWrapper.insertWithOnConflict(adapter.getTableName(), values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            if (id > -1) {
                adapter.updateAutoIncrement(model, id);
            }
        }
    }

    public static class Builder<T> {

        private final ModelAdapter<T> adapter;
        private final List<T> models = new ArrayList<T>();

        Builder(ModelAdapter<T> adapter) {
            this.adapter = adapter;
        }

        public Builder<T> addAll(Collection<? extends T> models) {
            this.models.addAll(models);
            return this;
        }

        public FastStoreModelTransaction<T> build() {
            return new FastStoreModelTransaction<T>(adapter, models);
        }
    }
}
