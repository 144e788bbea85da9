/*
 * Database row recording one selected filter as a foreign key to Filter, under a selfilt_id
 * primary key. MainActivity.filterCatalogues, through DatamodelService, clears all selected
 * filters and then saves a single one.
 */
package com.dravodor.katalozi.model;

import com.dravodor.katalozi.DBFlowDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.ForeignKey;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One filter the user has selected. selfilt_id is assigned by SQLite when the row is first saved.
 */
@Table(database = DBFlowDatabase.class)
public class SelectedFilter extends BaseModel {

    /**
     * There is no equals override here, so two instances with the same id still compare by
     * identity.
     */
    @PrimaryKey
    @Column
    int selfilt_id;
    @ForeignKey
    Filter filter;

    public int getSelfilt_id() {
        return selfilt_id;
    }

    public void setSelfilt_id(int selfilt_id) {
        this.selfilt_id = selfilt_id;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }
}
