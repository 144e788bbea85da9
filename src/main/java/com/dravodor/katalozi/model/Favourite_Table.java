/*
 * Maps the Favourite model to the `Favourite` SQLite table for the DBFlow ORM, supplying the SQL
 * text plus the binding and reading steps that ModelAdapter calls to save, update, delete, load or
 * check a row. The key fav_id is auto-incremented: plain inserts leave it out, and
 * AutoIncrementModelSaver writes the database-assigned key back through updateAutoIncrement. Each
 * bind method must fill placeholders in the same order as its SQL string. The static properties
 * serve both query building and column lookup by name.
 */
package com.dravodor.katalozi.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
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

public final class Favourite_Table extends ModelAdapter<Favourite> {
  /**
   * Typed column handles for building conditions, e.g. fav_id.eq(5) produces the equality used by
   * getPrimaryConditionClause.
   */
  public static final Property<Integer> fav_id = new Property<>(Favourite.class, "fav_id");

  public static final Property<Integer> cat_id = new Property<>(Favourite.class, "cat_id");

  public static final Property<Integer> pageNumber = new Property<>(Favourite.class, "pageNumber");

  /**
   * Kept in table column order and returned as-is by getAllColumnProperties, so every caller
   * shares this one array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{fav_id,cat_id,pageNumber};

  public Favourite_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Favourite> getModelClass() {
    return Favourite.class;
  }

  @Override
  public final Favourite newInstance() {
    return new Favourite();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "cat_id" and "`cat_id`" both resolve. Any
    // other name, including another table's column, reaches the exception.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`fav_id`": {
        return fav_id;
      }
      case "`cat_id`": {
        return cat_id;
      }
      case "`pageNumber`": {
        return pageNumber;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Favourite model, Number id) {
    // Receives the row id SQLite assigned after an insert; intValue narrows the Number, so an id
    // above Integer.MAX_VALUE would not survive intact.
    model.fav_id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(Favourite model) {
    return model.fav_id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "fav_id";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Favourite`(`fav_id` INTEGER PRIMARY KEY AUTOINCREMENT, `cat_id` INTEGER, `pageNumber` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // fav_id is omitted so AUTOINCREMENT picks the key; the two placeholders line up with
    // bindToInsertStatement at start 0.
    return "INSERT INTO `Favourite`(`cat_id`,`pageNumber`) VALUES (?,?)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, Favourite model,
      int start) {
    // Positions are offset by start: with start 0, cat_id goes to 1 and pageNumber to 2.
    // bindToStatement passes 1, so they land on 2 and 3 behind fav_id.
    sqLiteStatement.bindLong(start + 1, model.cat_id);
    sqLiteStatement.bindLong(start + 2, model.pageNumber);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Favourite`(`fav_id`,`cat_id`,`pageNumber`) VALUES (?,?,?)";
  }

  @Override
  public final ModelSaver<Favourite> createSingleModelSaver() {
    // This saver inserts without the key, then hands the new id to updateAutoIncrement.
    return new AutoIncrementModelSaver<Favourite>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Favourite model) {
    values.put("`cat_id`", model.cat_id);
    values.put("`pageNumber`", model.pageNumber);
  }

  @Override
  public final void bindToContentValues(ContentValues values, Favourite model) {
    // Full-row variant: puts the key first, then the two insert columns.
    values.put("`fav_id`", model.fav_id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, Favourite model) {
    // Fills the three placeholders of getCompiledStatementQuery: fav_id at 1, then cat_id at 2 and
    // pageNumber at 3 via the offset of 1.
    sqLiteStatement.bindLong(1, model.fav_id);
    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, Favourite model) {
    // Positions 1-3 fill the SET list and 4 the WHERE clause, so the row is both found by and
    // rewritten with the model's current fav_id.
    sqLiteStatement.bindLong(1, model.fav_id);
    sqLiteStatement.bindLong(2, model.cat_id);
    sqLiteStatement.bindLong(3, model.pageNumber);
    sqLiteStatement.bindLong(4, model.fav_id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, Favourite model) {
    sqLiteStatement.bindLong(1, model.fav_id);
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Favourite` WHERE `fav_id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Favourite` SET `fav_id`=?,`cat_id`=?,`pageNumber`=? WHERE `fav_id`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Favourite model) {
    // The one-argument getIntOrDefault yields 0 when the column is absent or NULL, unlike the null
    // default Filter_Table uses for its Integer fields.
    model.fav_id = cursor.getIntOrDefault("fav_id");
    model.cat_id = cursor.getIntOrDefault("cat_id");
    model.pageNumber = cursor.getIntOrDefault("pageNumber");
  }

  @Override
  public final boolean exists(Favourite model, DatabaseWrapper wrapper) {
    // A fav_id of 0 or less marks a model that was never saved, so false returns without touching
    // the database. A new Favourite with id 0 skips the count; id 7 runs a count WHERE fav_id=7.
    return model.fav_id > 0 && SQLite.selectCountOf()
    .from(Favourite.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Favourite model) {
    // The key is the single column fav_id, so the clause holds one equality, which exists relies
    // on.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(fav_id.eq(model.fav_id));
    return clause;
  }

  @Override
  public final String getTableName() {
    return "`Favourite`";
  }
}
