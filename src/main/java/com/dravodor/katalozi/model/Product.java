package com.dravodor.katalozi.model;

import com.dravodor.katalozi.DBFlowDatabase;
import com.google.common.base.Objects;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A product shown on catalogue pages; product_id is the key.
 */
@Table(database = DBFlowDatabase.class)
public class Product extends BaseModel {

    @PrimaryKey
    @Column
    int product_id;
    @Column
    String description;
    @Column
    String image_url;

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * Equality and hash use only product_id, so the same product met on several pages is kept
     * once in a set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Product product = (Product) o;

        return product_id == product.product_id;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(product_id);
    }
}
