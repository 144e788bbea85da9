/*
 * Stand-in for DBFlow's DatabaseHolder: a small replacement written for this project, not the
 * library's code. Knows the databases, which database each table is in, and the type converters
 * shared by all tables. GeneratedDatabaseHolder fills it.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseHolder {

    private final Map<Class<?>, TypeConverter<?, ?>> typeConverters =
            new HashMap<Class<?>, TypeConverter<?, ?>>();
    private final Map<Class<?>, DatabaseDefinition> databases =
            new LinkedHashMap<Class<?>, DatabaseDefinition>();
    private final Map<Class<?>, DatabaseDefinition> databasesForTables =
            new HashMap<Class<?>, DatabaseDefinition>();

    /**
     * Registers the converter tables use for fields of the given class. Register converters
     * before the databases, since adapters look them up when they are built.
     */
    protected void putTypeConverter(Class<?> modelClass, TypeConverter<?, ?> converter) {
        typeConverters.put(modelClass, converter);
    }

    /**
     * Registers a database under its getAssociatedDatabaseClassFile().
     */
    protected void putDatabase(DatabaseDefinition databaseDefinition) {
        databases.put(databaseDefinition.getAssociatedDatabaseClassFile(), databaseDefinition);
    }

    void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databasesForTables.put(table, databaseDefinition);
    }

    public TypeConverter<?, ?> getTypeConverterForClass(Class<?> modelClass) {
        return typeConverters.get(modelClass);
    }

    public DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databases.get(databaseClass);
    }

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databasesForTables.get(table);
    }

    public List<DatabaseDefinition> getDatabaseDefinitions() {
        return new ArrayList<DatabaseDefinition>(databases.values());
    }
}
