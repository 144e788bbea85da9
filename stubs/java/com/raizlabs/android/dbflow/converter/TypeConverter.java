/*
 * Stand-in for DBFlow's TypeConverter: a small replacement written for this project, not the
 * library's code. Turns a model field's value into the value stored in its column and back.
 */
package com.raizlabs.android.dbflow.converter;

public abstract class TypeConverter<DataClass, ModelClass> {

    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}
