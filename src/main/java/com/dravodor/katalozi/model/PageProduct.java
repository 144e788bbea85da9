/*
 * Database row tying a product to a spot on a page, keyed by pageProduct_id, with x, y and price
 * as stored columns and product and page as foreign keys. The product comes from the JSON with the
 * rest, while the page link is filled in afterwards. Page.getPageProducts finds these rows through
 * the page column.
 */
package com.dravodor.katalozi.model;

import com.dravodor.katalozi.DBFlowDatabase;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Objects;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.ForeignKey;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A product's hotspot on a page: its position (x, y) on the page image and its price text. The
 * page is not in the JSON; the parser sets it.
 */
@Table(database = DBFlowDatabase.class)
public class PageProduct extends BaseModel {

    @PrimaryKey
    @Column
    int pageProduct_id;
    @Column
    int x;
    @Column
    int y;
    @Column
    String price;
    /**
     * Stored as a foreign key, so this row refers to the product row by its key.
     */
    @ForeignKey
    Product product;
    /**
     * JsonIgnore leaves this null after parsing until it is set; Page.getPageProducts queries on
     * this column, so a row saved without it is not found for any page.
     */
    @JsonIgnore
    @ForeignKey
    Page page;

    public int getPageProduct_id() {
        return pageProduct_id;
    }

    public void setPageProduct_id(int pageProduct_id) {
        this.pageProduct_id = pageProduct_id;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * Equality and hash use only pageProduct_id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PageProduct that = (PageProduct) o;

        return pageProduct_id == that.pageProduct_id;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(pageProduct_id);
    }
}
