/*
 * Link record joining one Catalogue to one Filter, stored with foreign keys to both. On JSON input
 * it uses catfilt_id as its Jackson identity, so repeated references resolve to one instance.
 */
package com.dravodor.katalozi.model;

import com.dravodor.katalozi.DBFlowDatabase;
import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;
import com.google.common.base.Objects;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.ForeignKey;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

@JsonIdentityInfo(generator = ObjectIdGenerators.PropertyGenerator.class, property = "catfilt_id", scope = CatalogueFilter.class)
@Table(database = DBFlowDatabase.class)
public class CatalogueFilter extends BaseModel {

    @PrimaryKey
    @Column
    int catfilt_id;
    @ForeignKey
    Catalogue catalogue;
    @ForeignKey
    Filter filter;

    public Catalogue getCatalogue() {
        return catalogue;
    }

    public void setCatalogue(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public int getCatfilt_id() {
        return catfilt_id;
    }

    public void setCatfilt_id(int catfilt_id) {
        this.catfilt_id = catfilt_id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CatalogueFilter that = (CatalogueFilter) o;

        // Both the id and the two references must match. The catalogue side uses Catalogue.equals,
        // which compares only cat_id, so two differently loaded copies of one catalogue still
        // count as equal.
        return catfilt_id == that.catfilt_id
                && Objects.equal(catalogue, that.catalogue)
                && Objects.equal(filter, that.filter);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal links always hash alike.
        return Objects.hashCode(catfilt_id, catalogue, filter);
    }
}
