/*
 * Stand-in for DBFlow's @Table: a small replacement written for this project, not the library's
 * code. Marks a model class stored in a table of the given database. The adapters in the model
 * package are written by hand, so nothing reads it.
 */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Table {

    Class<?> database();
}
