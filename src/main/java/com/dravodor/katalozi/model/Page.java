/*
 * Database row for one catalogue page, keyed by page_id, holding its small and big image URLs, its
 * width and height, and a foreign key to its catalogue. Its hotspot products are not a column:
 * getPageProducts fills them on first use by querying PageProduct rows whose page column equals
 * this page_id, and keeps the result on the object.
 */
package com.dravodor.katalozi.model;

import com.dravodor.katalozi.DBFlowDatabase;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Objects;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.ForeignKey;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * One page of a catalogue with its images, size and products. The catalogue is not in the JSON;
 * the parser sets it.
 */
@Table(database = DBFlowDatabase.class)
public class Page extends BaseModel {

    @PrimaryKey
    @Column
    int page_id;
    @Column
    String small_image;
    @Column
    String big_image;
    @Column
    int width;
    @Column
    int height;
    /**
     * JsonIgnore keeps the catalogue out of JSON reading and writing, so after parsing this field
     * stays null until it is set explicitly.
     */
    @JsonIgnore
    @ForeignKey
    Catalogue catalogue;
    List<PageProduct> pageProducts;

    public int getPage_id() {
        return page_id;
    }

    public void setPage_id(int page_id) {
        this.page_id = page_id;
    }

    public String getSmall_image() {
        return small_image;
    }

    public void setSmall_image(String small_image) {
        this.small_image = small_image;
    }

    public String getBig_image() {
        return big_image;
    }

    public void setBig_image(String big_image) {
        this.big_image = big_image;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Catalogue getCatalogue() {
        return catalogue;
    }

    public void setCatalogue(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    // Lazily loads the page products from the database when none are set
    public List<PageProduct> getPageProducts() {
        // An empty list counts as not loaded, so a page that has no products runs the query again
        // on every call.
        if (pageProducts == null || pageProducts.isEmpty()) {
            // distinct drops duplicate rows from the result. The query result replaces whatever
            // was held, including an empty list given to setPageProducts.
            pageProducts = SQLite.select().distinct().from(PageProduct.class).where(PageProduct_Table.page_page_id.eq(page_id)).queryList();
        }
        return pageProducts;
    }

    public void setPageProducts(List<PageProduct> pageProducts) {
        this.pageProducts = pageProducts;
    }

    /**
     * Equality and hash use only page_id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Page page = (Page) o;

        return page_id == page.page_id;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(page_id);
    }
}
