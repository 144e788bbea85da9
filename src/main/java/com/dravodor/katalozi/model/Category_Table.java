/*
 * Maps Category objects to the `Category` SQLite table, which has an INTEGER group_id primary key
 * and a TEXT name. The Property constants name the two columns for queries. The bind methods fill
 * the placeholders of the INSERT, UPDATE and DELETE strings in column order, and loadFromCursor
 * reads a row back. Every per-row operation finds the row by group_id.
 */
package com.dravodor.katalozi.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Category_Table extends ModelAdapter<Category> {

  public static final Property<Integer> group_id = new Property<>(Category.class, "group_id");

  public static final Property<String> name = new Property<>(Category.class, "name");

  /**
   * Order matches the INSERT column list and the bind indices; getAllColumnProperties returns this
   * shared array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{group_id,name};

  public Category_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Category> getModelClass() {
    return Category.class;
  }

  @Override
  public final Category newInstance() {
    return new Category();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Adds backticks when missing, so "name" and "`name`" both resolve; any other name throws
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`group_id`": {
        return group_id;
      }
      case "`name`": {
        return name;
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
  public final void bindToInsertValues(ContentValues values, Category model) {
    values.put("`group_id`", model.group_id);
    values.put("`name`", model.name);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Category model, int start) {
    // With start 0, group_id goes to index 1 and name to index 2, matching the INSERT
    // placeholders.
    statement.bindLong(1 + start, model.group_id);
    statement.bindStringOrNull(2 + start, model.name);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Category model) {
    // Index 3 is the WHERE placeholder, so the row keyed by the model's current group_id gets both
    // columns rewritten.
    statement.bindLong(1, model.group_id);
    statement.bindStringOrNull(2, model.name);
    statement.bindLong(3, model.group_id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Category model) {
    statement.bindLong(1, model.group_id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Category model) {
    // getIntOrDefault without a default is used for the key, and name falls back through
    // getStringOrDefault when absent.
    model.group_id = cursor.getIntOrDefault("group_id");
    model.name = cursor.getStringOrDefault("name");
  }

  @Override
  public final boolean exists(Category model, DatabaseWrapper wrapper) {
    // Counts rows with this group_id and reports whether a matching row exists.
    return SQLite.selectCountOf()
    .from(Category.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Category model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(group_id.eq(model.group_id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Category`(`group_id`,`name`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS keeps an existing table and its rows unchanged.
    return "CREATE TABLE IF NOT EXISTS `Category`(`group_id` INTEGER, `name` TEXT, PRIMARY KEY(`group_id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Category` WHERE `group_id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Category`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Category` SET `group_id`=?,`name`=? WHERE `group_id`=?";
  }
}
