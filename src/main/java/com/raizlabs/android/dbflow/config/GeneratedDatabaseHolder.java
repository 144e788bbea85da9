package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

/**
 * The holder FlowManager.init loads by name. The Date converter is registered first, because
 * Catalogue_Table reads it while the database definition builds its adapters.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    putTypeConverter(Date.class, new DateConverter());
    putDatabase(new DBFlowDatabaseDBFlowDatabase_Database(this));
  }
}
