/*
 * Stand-in for DBFlow's DateConverter: a small replacement written for this project, not the
 * library's code. Stores a Date as its epoch milliseconds; null stays null both ways.
 */
package com.raizlabs.android.dbflow.converter;

import java.util.Date;

public class DateConverter extends TypeConverter<Long, Date> {

    @Override
    public Long getDBValue(Date model) {
        return model == null ? null : model.getTime();
    }

    @Override
    public Date getModelValue(Long data) {
        return data == null ? null : new Date(data);
    }
}
