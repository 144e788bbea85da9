/*
 * Holds the catalogue list read from the server's JSON; the field stays null if the document has
 * no catalogues key.
 */
package com.dravodor.katalozi.model;

import java.util.List;

/**
 * The catalogue server's JSON document: {"catalogues": [...]}.
 */
public class JSONCataloguesModel {

    List<Catalogue> catalogues;

    public List<Catalogue> getCatalogues() {
        return catalogues;
    }

    public void setCatalogues(List<Catalogue> catalogues) {
        this.catalogues = catalogues;
    }
}
