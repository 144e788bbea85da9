/*
 * Database row for a filter group, keyed by group_id, with a display name. Equality rests only on
 * that key, so two instances with the same group_id but different names count as equal in sets and
 * maps.
 */
package com.dravodor.katalozi.model;

import com.dravodor.katalozi.DBFlowDatabase;
import com.google.common.base.Objects;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A group of filters, such as the companies; group_id is the key.
 */
@Table(database = DBFlowDatabase.class)
public class Category extends BaseModel {

    /**
     * Also the table's primary key, so a second object with the same group_id maps to the same
     * row.
     */
    @PrimaryKey
    @Column
    int group_id;
    @Column
    String name;

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Equality and hash use only group_id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Category category = (Category) o;

        return group_id == category.group_id;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(group_id);
    }
}
