/*
 * Stand-in for DBFlow's @ForeignKey: a small replacement written for this project, not the
 * library's code. Marks a field stored as the key of another table's row. The adapters in the
 * model package are written by hand, so nothing reads it.
 */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface ForeignKey {
}
