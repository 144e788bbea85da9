/*
 * Catalogue record that is read from JSON through Jackson and stored through DBFlow. Its pages and
 * filters are loaded lazily from their own tables, matched on cat_id. cat_id alone decides
 * identity for equals, hashCode and Jackson object references.
 */
package com.dravodor.katalozi.model;

import com.dravodor.katalozi.DBFlowDatabase;
import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;
import com.google.common.base.Objects;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Jackson writes a catalogue in full the first time and then refers to it by cat_id, and on
 * reading it resolves such ids to one shared instance. This lets other objects, such as a
 * CatalogueFilter's catalogue, point back at it.
 */
@JsonIdentityInfo(generator = ObjectIdGenerators.PropertyGenerator.class, property = "cat_id", scope = Catalogue.class)
@Table(database = DBFlowDatabase.class)
public class Catalogue extends BaseModel {

    /**
     * Serves as the table key, the Jackson identity property and the only field compared by
     * equals. It defaults to 0 when it has not been set.
     */
    @PrimaryKey
    @Column
    int cat_id;
    @Column
    Integer img_id;
    @Column
    String name;
    @Getter
    List<String> other;
    /**
     * Never read from or written to JSON. It is set and read only through the generated accessors.
     */
    @JsonIgnore
    @Getter
    @Setter
    int sortField;
    @Column
    Integer pop;
    @Column
    Integer part_id;
    @Column
    String cat_name;
    @Column
    String share_url;
    @Column
    Integer img_num;
    @Column
    String image;
    @Column
    Date from;
    @Column
    Date to;
    List<Page> pages;
    List<String> similar;

    List<CatalogueFilter> catalogueFilters;

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public Integer getImg_id() {
        return img_id;
    }

    public void setImg_id(Integer img_id) {
        this.img_id = img_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPop() {
        return pop;
    }

    public void setPop(Integer pop) {
        this.pop = pop;
    }

    public Integer getPart_id() {
        return part_id;
    }

    public void setPart_id(Integer part_id) {
        this.part_id = part_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public Date getFrom() {
        return from;
    }

    public void setFrom(Date from) {
        this.from = from;
    }

    public Date getTo() {
        return to;
    }

    public void setTo(Date to) {
        this.to = to;
    }

    public Integer getImg_num() {
        return img_num;
    }

    public void setImg_num(Integer img_num) {
        this.img_num = img_num;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    // Lazily loads the pages from the database when none are set
    public List<Page> getPages() {
        // The null-or-empty test means a catalogue with no stored pages repeats the query on every
        // call, and setting an empty list also triggers a reload. A non-empty result is cached in
        // the field. DISTINCT drops duplicate rows.
        if (pages == null || pages.isEmpty()) {
            pages = SQLite.select().distinct().from(Page.class).where(Page_Table.catalogue_cat_id.eq(cat_id)).queryList();
        }
        return pages;
    }

    public void setPages(List<Page> pages) {
        this.pages = pages;
    }

    // Lazily loads the catalogue filters from the database when none are set
    public List<CatalogueFilter> getCatalogueFilters() {
        // Follows the same lazy rule as getPages: an empty result is queried again on the next
        // call, and a non-empty one is kept.
        if (catalogueFilters == null || catalogueFilters.isEmpty()) {
            catalogueFilters = SQLite.select().distinct().from(CatalogueFilter.class).where(CatalogueFilter_Table.catalogue_cat_id.eq(cat_id)).queryList();
        }
        return catalogueFilters;
    }

    public void setCatalogueFilters(List<CatalogueFilter> catalogueFilters) {
        this.catalogueFilters = catalogueFilters;
    }

    public void setOther(List<String> other) {
        this.other = other;
    }

    public List<String> getSimilar() {
        return similar;
    }

    public void setSimilar(List<String> similar) {
        this.similar = similar;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass instead of instanceof means a subclass instance never equals a plain Catalogue.
        if (o == null || getClass() != o.getClass()) return false;
        Catalogue catalogue = (Catalogue) o;

        return cat_id == catalogue.cat_id;
    }

    @Override
    public int hashCode() {
        // Hashes only cat_id, which keeps it consistent with equals. For example, cat_id 5 gives
        // 31 + 5 = 36.
        return Objects.hashCode(cat_id);
    }
}
