package com.dravodor.katalozi.converters;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

/**
 * Stores the list as one comma-joined string. An element that contains a comma comes back as
 * several elements. A NULL column reads as an empty list.
 */
public class StringArrayConverter extends TypeConverter<String, List<String>> {

    @Override
    public String getDBValue(List<String> value) {
        return Joiner.on(",").join(value);
    }

    @Override
    public List<String> getModelValue(String data) {
        return data == null ? Lists.<String>newArrayList() : Lists.newArrayList(Splitter.on(",").split(data));
    }
}
