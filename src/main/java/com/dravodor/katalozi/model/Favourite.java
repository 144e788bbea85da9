/*
 * DBFlow model for a saved catalogue page, where fav_id alone decides equality and hashing.
 */
package com.dravodor.katalozi.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Objects;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class Favourite extends BaseModel {

    @JsonIgnore
    int fav_id;

    int cat_id;
    int pageNumber;

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getFav_id() {
        return fav_id;
    }

    public void setFav_id(int fav_id) {
        this.fav_id = fav_id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Favourite that = (Favourite) obj;

        return fav_id == that.fav_id;
    }

    @Override
    public int hashCode() {
        // Guava hashes the one-element array, so fav_id 5 gives 31 + 5 = 36.
        return Objects.hashCode(fav_id);
    }
}
