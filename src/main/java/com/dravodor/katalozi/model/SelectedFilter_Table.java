/*
 * Maps SelectedFilter objects to the `SelectedFilter` table, whose selfilt_id is assigned by
 * SQLite through AUTOINCREMENT and whose other column holds the filt_id of a referenced Filter.
 * Inserts use a statement without the id column, then AutoIncrementModelSaver passes the new row
 * id to updateAutoIncrement so the object learns its key. Reading a row reloads the Filter with a
 * second query, and an id of 0 or less makes exists report the object as not yet saved.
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
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class SelectedFilter_Table extends ModelAdapter<SelectedFilter> {
  public static final Property<Integer> selfilt_id = new Property<Integer>(SelectedFilter.class, "selfilt_id");

  public static final Property<Integer> filter_filt_id = new Property<Integer>(SelectedFilter.class, "filter_filt_id");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{selfilt_id,filter_filt_id};

  public SelectedFilter_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SelectedFilter> getModelClass() {
    return SelectedFilter.class;
  }

  @Override
  public final SelectedFilter newInstance() {
    return new SelectedFilter();
  }

  @Override
  public final Property getProperty(String name) {
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`selfilt_id`": {
        return selfilt_id;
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
  public final void updateAutoIncrement(SelectedFilter model, Number id) {
    // Receives the new row id after an insert; an insert that yields row 5 sets selfilt_id to 5,
    // after which update, delete and exists address row 5. intValue narrows the id to int.
    model.selfilt_id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(SelectedFilter model) {
    return model.selfilt_id;
  }

  @Override
  public final ModelSaver<SelectedFilter> createSingleModelSaver() {
    return new AutoIncrementModelSaver<SelectedFilter>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SelectedFilter model) {
    // selfilt_id is left out so SQLite picks it; a missing filter is stored as NULL.
    if (model.filter != null) {
      values.put("`filter_filt_id`", model.filter.filt_id);
    } else {
      values.putNull("`filter_filt_id`");
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, SelectedFilter model) {
    // Full-row form: the id first, then the same filter column the insert form writes.
    values.put("`selfilt_id`", model.selfilt_id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SelectedFilter model,
      int start) {
    if (model.filter != null) {
      // Only the foreign key is bound, at 1 + start, matching the single placeholder of
      // getInsertStatementQuery when start is 0; bindNumberOrNull binds NULL if filt_id is null.
      statement.bindNumberOrNull(1 + start, model.filter.filt_id);
    } else {
      statement.bindNull(1 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, SelectedFilter model) {
    // Placeholder 1 takes the id and start 1 shifts the filter value to placeholder 2, matching
    // the two placeholders of getCompiledStatementQuery.
    statement.bindLong(1, model.selfilt_id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SelectedFilter model) {
    // Placeholders 1 and 2 fill SET and 3 the WHERE clause, so the row with the current selfilt_id
    // is rewritten under the same id.
    statement.bindLong(1, model.selfilt_id);
    if (model.filter != null) {
      statement.bindNumberOrNull(2, model.filter.filt_id);
    } else {
      statement.bindNull(2);
    }
    statement.bindLong(3, model.selfilt_id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SelectedFilter model) {
    statement.bindLong(1, model.selfilt_id);
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `SelectedFilter`(`selfilt_id` INTEGER PRIMARY KEY AUTOINCREMENT, `filter_filt_id` INTEGER, FOREIGN KEY(`filter_filt_id`) REFERENCES "
        + FlowManager.getTableName(Filter.class) + "(`filt_id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SelectedFilter model) {
    model.selfilt_id = cursor.getIntOrDefault("selfilt_id");
    int index_filter = cursor.getColumnIndex("filter_filt_id");
    // -1 means the column was not selected; that or a NULL leaves filter null. Otherwise one query
    // per row loads the Filter, giving null if no Filter has that filt_id.
    if (index_filter != -1 && !cursor.isNull(index_filter)) {
      model.filter = (new SQLite()).select()
          .from(Filter.class).where()
          .and(Filter_Table.filt_id.eq(cursor.getInt(index_filter)))
          .querySingle();
    } else {
      model.filter = null;
    }
  }

  @Override
  public final boolean exists(SelectedFilter model, DatabaseWrapper wrapper) {
    // Ids of 0 or less belong to objects never inserted, so the check returns false without
    // querying; an object whose selfilt_id is still 0 is reported absent.
    return model.selfilt_id > 0 && (new SQLite()).selectCountOf()
        .from(SelectedFilter.class).where(getPrimaryConditionClause(model))
        .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SelectedFilter model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(selfilt_id.eq(model.selfilt_id));
    return clause;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Unquoted column name, unlike the backticked names in the binding and SQL strings.
    return "selfilt_id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SelectedFilter`(`selfilt_id`,`filter_filt_id`) VALUES (?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SelectedFilter` WHERE `selfilt_id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `SelectedFilter`(`filter_filt_id`) VALUES (?)";
  }

  @Override
  public final String getTableName() {
    return "`SelectedFilter`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SelectedFilter` SET `selfilt_id`=?,`filter_filt_id`=? WHERE `selfilt_id`=?";
  }
}
