/*
 * Stand-in for DBFlow's ModelAdapter: a small replacement written for this project, not the
 * library's code. The SQL and bindings of one model's table, as the *_Table classes in the model
 * package supply them, plus save and delete through the table's ModelSaver.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;
    private ModelSaver<T> modelSaver;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract T newInstance();

    public abstract Property getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    /**
     * The table name in backticks.
     */
    public abstract String getTableName();

    public abstract String getCreationQuery();

    /**
     * INSERT naming every column, the key included.
     */
    public abstract String getCompiledStatementQuery();

    /**
     * The INSERT that new rows use; an auto-increment table leaves its key out.
     */
    public String getInsertStatementQuery() {
        return getCompiledStatementQuery();
    }

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    /**
     * The columns of getInsertStatementQuery, by backticked name.
     */
    public abstract void bindToInsertValues(ContentValues values, T model);

    /**
     * Every column, the key included.
     */
    public void bindToContentValues(ContentValues values, T model) {
        bindToInsertValues(values, model);
    }

    /**
     * Binds the parameters of getInsertStatementQuery, each index shifted by start.
     */
    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    /**
     * Binds the parameters of getCompiledStatementQuery.
     */
    public void bindToStatement(DatabaseStatement statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    /**
     * Only tables with an auto-increment key override this and the two below.
     */
    public Number getAutoIncrementingId(T model) {
        throw new UnsupportedOperationException(getTableName() + " has no auto-increment key");
    }

    public String getAutoIncrementingColumnName() {
        throw new UnsupportedOperationException(getTableName() + " has no auto-increment key");
    }

    /**
     * Called with the new row id after an insert; tables without an auto-increment key ignore it.
     */
    public void updateAutoIncrement(T model, Number id) {
    }

    public ModelSaver<T> createSingleModelSaver() {
        return new ModelSaver<T>();
    }

    public ModelSaver<T> getModelSaver() {
        if (modelSaver == null) {
            ModelSaver<T> saver = createSingleModelSaver();
            saver.setModelAdapter(this);
            modelSaver = saver;
        }
        return modelSaver;
    }

    /**
     * Updates the stored row when exists() finds it, otherwise inserts one.
     */
    public boolean save(T model) {
        return getModelSaver().save(model);
    }

    public boolean delete(T model) {
        return getModelSaver().delete(model);
    }
}
