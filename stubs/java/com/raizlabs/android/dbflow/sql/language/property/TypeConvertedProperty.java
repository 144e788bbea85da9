/*
 * Stand-in for DBFlow's TypeConvertedProperty: a small replacement written for this project, not
 * the library's code. A column whose model value goes through a TypeConverter; conditions bind
 * the converted (stored) value.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * T is the stored type, V the model's type.
 */
public class TypeConvertedProperty<T, V> extends Property<V> {

    /**
     * Finds the converter when a condition needs it, so it can come from the registered adapter.
     */
    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    private final boolean convertToDB;
    private final TypeConverterGetter getter;

    public TypeConvertedProperty(Class<?> table, String name, boolean convertToDB,
                                 TypeConverterGetter getter) {
        super(table, name);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Operator<V> eq(V value) {
        if (!convertToDB || value == null) {
            return super.eq(value);
        }
        TypeConverter converter = getter.getTypeConverter(getTable());
        return new Operator<V>(getQuery(), converter.getDBValue(value));
    }
}
