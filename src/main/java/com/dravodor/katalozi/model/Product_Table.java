/*
 * Maps Product objects to the three-column `Product` table for DBFlow: product_id as primary key
 * plus the description and image_url text columns. Bind methods fill the placeholders of the
 * INSERT, UPDATE and DELETE strings below in column order, and loadFromCursor reads the same
 * columns back. The table has no foreign keys and product_id has no AUTOINCREMENT, so the caller
 * supplies each id and two products saved with equal ids target the same row.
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

public final class Product_Table extends ModelAdapter<Product> {
  public static final Property<Integer> product_id = new Property<Integer>(Product.class, "product_id");

  public static final Property<String> description = new Property<String>(Product.class, "description");

  public static final Property<String> image_url = new Property<String>(Product.class, "image_url");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{product_id,description,image_url};

  public Product_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Product> getModelClass() {
    return Product.class;
  }

  @Override
  public final Product newInstance() {
    return new Product();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets bare and backticked names match alike; a column name from another table
    // throws IllegalArgumentException.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`product_id`": {
        return product_id;
      }
      case "`description`": {
        return description;
      }
      case "`image_url`": {
        return image_url;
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
  public final void bindToInsertValues(ContentValues values, Product model) {
    values.put("`product_id`", model.product_id);
    // A null description or image_url is stored as NULL by ContentValues.put.
    values.put("`description`", model.description);
    values.put("`image_url`", model.image_url);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Product model, int start) {
    // With start 0 the three values fill placeholders 1 to 3 of the INSERT string; a larger start
    // shifts them past earlier placeholders.
    statement.bindLong(1 + start, model.product_id);
    statement.bindStringOrNull(2 + start, model.description);
    statement.bindStringOrNull(3 + start, model.image_url);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Product model) {
    // Four placeholders: three for SET and the fourth for WHERE, both taken from product_id, so
    // the row is found and rewritten under its current id.
    statement.bindLong(1, model.product_id);
    statement.bindStringOrNull(2, model.description);
    statement.bindStringOrNull(3, model.image_url);
    statement.bindLong(4, model.product_id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Product model) {
    statement.bindLong(1, model.product_id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Product model) {
    // Missing columns yield defaults rather than errors, so a cursor selecting only some columns
    // still loads.
    model.product_id = cursor.getIntOrDefault("product_id");
    model.description = cursor.getStringOrDefault("description");
    model.image_url = cursor.getStringOrDefault("image_url");
  }

  @Override
  public final boolean exists(Product model, DatabaseWrapper wrapper) {
    // True when a row with this product_id exists; no id is skipped as unsaved, so an id of 0 is
    // queried as well.
    return (new SQLite()).selectCountOf()
        .from(Product.class).where(getPrimaryConditionClause(model))
        .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Product model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(product_id.eq(model.product_id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Product`(`product_id`,`description`,`image_url`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation harmless, but it also leaves an existing table as it
    // is if this column list changes.
    return "CREATE TABLE IF NOT EXISTS `Product`(`product_id` INTEGER, `description` TEXT, `image_url` TEXT, PRIMARY KEY(`product_id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Product` WHERE `product_id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Product`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Product` SET `product_id`=?,`description`=?,`image_url`=? WHERE `product_id`=?";
  }
}
