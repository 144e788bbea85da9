/*
 * Holds one filter belonging to a category as a DBFlow model that Jackson can also read and write.
 * filt_id serves as the JSON object identity, so repeated references to the same filter collapse
 * to its id. The catalogueFilters list is not a column. getCatalogueFilters loads it lazily from
 * the CatalogueFilter table, using this filter's id and its category's group id.
 */
package com.dravodor.katalozi.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;
import com.google.common.base.Objects;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

@JsonIdentityInfo(generator = ObjectIdGenerators.PropertyGenerator.class, property = "filt_id", scope = Filter.class)
public class Filter extends BaseModel {
    /**
     * Stored by Filter_Table as the category_group_id foreign key; it must be non-null before
     * getCatalogueFilters runs its query.
     */
    Category category;
    Integer filt_id;
    String name;
    Integer num_count;
    String image;
    List<CatalogueFilter> catalogueFilters;

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Integer getFilt_id() {
        return filt_id;
    }

    public void setFilt_id(Integer filt_id) {
        this.filt_id = filt_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getNum_count() {
        return num_count;
    }

    public void setNum_count(Integer num_count) {
        this.num_count = num_count;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<CatalogueFilter> getCatalogueFilters() {
        // An empty list counts as not loaded, so a filter with no matching rows queries again on
        // every call. category must be set, because its group id forms the second condition.
        if (catalogueFilters == null || catalogueFilters.isEmpty()) {
            catalogueFilters = SQLite.select()
                    .distinct()
                    .from(CatalogueFilter.class)
                    .where(CatalogueFilter_Table.filter_filt_id.eq(filt_id))
                    .and(CatalogueFilter_Table.catalogue_cat_id.eq(category.getGroup_id()))
                    .queryList();
        }
        return catalogueFilters;
    }

    public void setCatalogueFilters(List<CatalogueFilter> catalogueFilters) {
        this.catalogueFilters = catalogueFilters;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof keeps any subclass instance unequal to a
        // plain Filter.
        if (o == null || getClass() != o.getClass()) return false;
        Filter filter = (Filter) o;
        // catalogueFilters is left out, so a filter compares the same before and after its lazy
        // load. hashCode uses the same five fields to stay consistent with this.
        return Objects.equal(filt_id, filter.filt_id) &&
                Objects.equal(category, filter.category) &&
                Objects.equal(name, filter.name) &&
                Objects.equal(num_count, filter.num_count) &&
                Objects.equal(image, filter.image);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(filt_id, category, name, num_count, image);
    }
}
