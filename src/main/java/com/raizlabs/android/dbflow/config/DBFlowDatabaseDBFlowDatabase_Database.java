/*
 * Registers nine table model adapters with the holder passed in, and reports fixed settings for
 * the database described by DBFlowDatabase. Its name and version come from that class. Foreign
 * keys, consistency checks and backup all report false.
 */
package com.raizlabs.android.dbflow.config;

import com.dravodor.katalozi.DBFlowDatabase;
import com.dravodor.katalozi.model.CatalogueFilter_Table;
import com.dravodor.katalozi.model.Catalogue_Table;
import com.dravodor.katalozi.model.Category_Table;
import com.dravodor.katalozi.model.Favourite_Table;
import com.dravodor.katalozi.model.Filter_Table;
import com.dravodor.katalozi.model.PageProduct_Table;
import com.dravodor.katalozi.model.Page_Table;
import com.dravodor.katalozi.model.Product_Table;
import com.dravodor.katalozi.model.SelectedFilter_Table;

public final class DBFlowDatabaseDBFlowDatabase_Database extends DatabaseDefinition {
  public DBFlowDatabaseDBFlowDatabase_Database(DatabaseHolder holder) {
    addModelAdapter(new CatalogueFilter_Table(this), holder);
    // Only Catalogue_Table also receives the holder in its constructor.
    addModelAdapter(new Catalogue_Table(holder, this), holder);
    addModelAdapter(new Category_Table(this), holder);
    addModelAdapter(new Favourite_Table(this), holder);
    addModelAdapter(new Filter_Table(this), holder);
    addModelAdapter(new PageProduct_Table(this), holder);
    addModelAdapter(new Page_Table(this), holder);
    addModelAdapter(new Product_Table(this), holder);
    addModelAdapter(new SelectedFilter_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return DBFlowDatabase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    // False leaves SQLite foreign-key enforcement off when this database is opened.
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final String getDatabaseName() {
    return DBFlowDatabase.NAME;
  }

  @Override
  public final int getDatabaseVersion() {
    // This version is compared with the stored one to decide whether an upgrade runs.
    return DBFlowDatabase.VERSION;
  }
}
