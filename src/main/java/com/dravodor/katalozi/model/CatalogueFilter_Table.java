/*
 * DBFlow adapter that maps CatalogueFilter objects to rows of the CatalogueFilter table and back.
 * It stores each reference as the referenced key, catalogue.cat_id or filter.filt_id. On load it
 * turns each non-null key back into a full object with a separate query. The bind positions in the
 * insert, update and delete methods must stay in step with the column order of the SQL strings at
 * the end.
 */
package com.dravodor.katalozi.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Please do not modify
 */
public final class CatalogueFilter_Table extends ModelAdapter<CatalogueFilter> {
  /**
   * Primary Key: {@link CatalogueFilter#catfilt_id}
   */
  public final static Property<Integer> catfilt_id = new Property<Integer>(CatalogueFilter.class, "catfilt_id");

  /**
   * The column name joins the field name with the referenced key, so it holds the linked
   * catalogue's cat_id.
   */
  public final static Property<Integer> catalogue_cat_id = new Property<Integer>(CatalogueFilter.class, "catalogue_cat_id");

  public final static Property<Integer> filter_filt_id = new Property<Integer>(CatalogueFilter.class, "filter_filt_id");

  /**
   * The order catfilt_id, catalogue_cat_id, filter_filt_id matches the placeholder order of the
   * insert and update statements.
   */
  public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{catfilt_id, catalogue_cat_id, filter_filt_id};

  public CatalogueFilter_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CatalogueFilter> getModelClass() {
    return CatalogueFilter.class;
  }

  @Override
  public final CatalogueFilter newInstance() {
    return new CatalogueFilter();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks, so both the plain and the quoted column name match. Any other
    // name throws IllegalArgumentException.
    final String quotedName = QueryBuilder.quoteIfNeeded(name);
    switch (quotedName) {
      case "`catfilt_id`": {
        return catfilt_id;
      }
      case "`catalogue_cat_id`": {
        return catalogue_cat_id;
      }
      case "`filter_filt_id`": {
        return filter_filt_id;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CatalogueFilter model) {
    // A missing catalogue or filter is written as SQL NULL rather than being dereferenced.
    values.put("`catfilt_id`", model.catfilt_id);
    if (model.catalogue != null) {
      values.put("`catalogue_cat_id`", model.catalogue.cat_id);
    } else {
      values.putNull("`catalogue_cat_id`");
    }

    if (model.filter != null) {
      values.put("`filter_filt_id`", model.filter.filt_id);
    } else {
      values.putNull("`filter_filt_id`");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CatalogueFilter model,
      int start) {
    // start shifts every position so the columns can be bound at an offset: start 0 binds
    // positions 1 to 3, and start 2 binds 3 to 5. cat_id is a primitive int and goes through
    // bindLong, while filt_id goes through bindNumberOrNull.
    statement.bindLong(1 + start, model.catfilt_id);
    if (model.catalogue != null) {
      statement.bindLong(2 + start, model.catalogue.cat_id);
    } else {
      statement.bindNull(2 + start);
    }

    if (model.filter != null) {
      statement.bindNumberOrNull(3 + start, model.filter.filt_id);
    } else {
      statement.bindNull(3 + start);
    }
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, CatalogueFilter model) {
    // Positions 1 to 3 fill the SET list and position 4 fills the WHERE key. The row updated is
    // therefore the one whose key equals the model's current catfilt_id.
    statement.bindLong(1, model.catfilt_id);
    if (model.catalogue != null) {
      statement.bindLong(2, model.catalogue.cat_id);
    } else {
      statement.bindNull(2);
    }

    if (model.filter != null) {
      statement.bindNumberOrNull(3, model.filter.filt_id);
    } else {
      statement.bindNull(3);
    }

    statement.bindLong(4, model.catfilt_id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, CatalogueFilter model) {
    // Only the key is bound, because the delete statement filters on catfilt_id alone.
    statement.bindLong(1, model.catfilt_id);
  }

  @Override
  public final String getCreationQuery() {
    // Referenced table names come from FlowManager when this runs. NO ACTION means deleting a
    // Catalogue or Filter leaves link rows pointing at the missing key, and SQLite checks these
    // keys only when foreign key enforcement is switched on.
    return "CREATE TABLE IF NOT EXISTS `CatalogueFilter`(`catfilt_id` INTEGER, `catalogue_cat_id` INTEGER, `filter_filt_id` INTEGER, PRIMARY KEY(`catfilt_id`), FOREIGN KEY(`catalogue_cat_id`) REFERENCES " + FlowManager.getTableName(com.dravodor.katalozi.model.Catalogue.class) + "(`cat_id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`filter_filt_id`) REFERENCES " + FlowManager.getTableName(com.dravodor.katalozi.model.Filter.class) + "(`filt_id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, CatalogueFilter model) {
    // Falls back to a default value when the column is absent or NULL, rather than failing.
    model.catfilt_id = cursor.getIntOrDefault("catfilt_id");
    int index_catalogue = cursor.getColumnIndex("catalogue_cat_id");
    // An index of -1 means the query did not select this column, and a NULL means there is no
    // link; either way the reference stays null. Otherwise one more query runs per row, and
    // querySingle returns null if the catalogue row is gone.
    if(index_catalogue != -1 && !cursor.isNull(index_catalogue)) {
      model.catalogue = SQLite.select()
          .from(Catalogue.class)
          .where()
        .and(Catalogue_Table.cat_id.eq( cursor.getInt(index_catalogue))).querySingle();
    } else {
      model.catalogue = null;
    }

    int index_filter = cursor.getColumnIndex("filter_filt_id");
    // The filter reference follows the same rules, so one loaded row can cost up to two extra
    // queries.
    if(index_filter != -1 && !cursor.isNull(index_filter)) {
      model.filter = SQLite.select()
          .from(Filter.class)
          .where()
        .and(Filter_Table.filt_id.eq( cursor.getInt(index_filter))).querySingle();
    } else {
      model.filter = null;
    }
  }

  @Override
  public final boolean exists(CatalogueFilter model, DatabaseWrapper wrapper) {
    // Checks whether a row exists by counting rows that match the primary-key clause, so only
    // catfilt_id matters here.
    return SQLite.selectCountOf()
        .from(CatalogueFilter.class)
        .where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CatalogueFilter model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(catfilt_id.eq(model.catfilt_id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `CatalogueFilter`(`catfilt_id`,`catalogue_cat_id`,`filter_filt_id`) VALUES (?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CatalogueFilter` WHERE `catfilt_id`=?";
  }

  @Override
  public final String getTableName() {
    return "`CatalogueFilter`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The fourth placeholder is the WHERE key that bindToUpdateStatement fills at position 4.
    return "UPDATE `CatalogueFilter` SET `catfilt_id`=?,`catalogue_cat_id`=?,`filter_filt_id`=? WHERE `catfilt_id`=?";
  }
}
