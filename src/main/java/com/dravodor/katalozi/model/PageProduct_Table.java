/*
 * Maps PageProduct to the `PageProduct` table for DBFlow. A row links a Product and a Page, with x
 * and y integers and a price string. The two references are flattened into nullable foreign-key
 * columns on write and resolved back into objects by extra queries on read. pageProduct_id is a
 * caller-supplied primary key and the only condition for existence checks, updates and deletes.
 * Adding or reordering a column means changing the property array, every SQL string and every
 * binder together.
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

public final class PageProduct_Table extends ModelAdapter<PageProduct> {
  public static final Property<Integer> pageProduct_id = new Property<>(PageProduct.class, "pageProduct_id");

  public static final Property<Integer> x = new Property<>(PageProduct.class, "x");

  public static final Property<Integer> y = new Property<>(PageProduct.class, "y");

  public static final Property<String> price = new Property<>(PageProduct.class, "price");

  public static final Property<Integer> product_product_id = new Property<>(PageProduct.class, "product_product_id");

  public static final Property<Integer> page_page_id = new Property<>(PageProduct.class, "page_page_id");

  /**
   * Ordered like the CREATE TABLE columns; getAllColumnProperties hands out this same array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{pageProduct_id,x,y,price,product_product_id,page_page_id};

  public PageProduct_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PageProduct> getModelClass() {
    return PageProduct.class;
  }

  @Override
  public final PageProduct newInstance() {
    return new PageProduct();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Accepts quoted or bare names, e.g. "x" becomes "`x`"; any unknown name throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`pageProduct_id`": {
        return pageProduct_id;
      }
      case "`x`": {
        return x;
      }
      case "`y`": {
        return y;
      }
      case "`price`": {
        return price;
      }
      case "`product_product_id`": {
        return product_product_id;
      }
      case "`page_page_id`": {
        return page_page_id;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    // Both foreign keys take their target table names from FlowManager at build time. Neither
    // declares a cascade, since ON UPDATE and ON DELETE are NO ACTION.
    return "CREATE TABLE IF NOT EXISTS `PageProduct`(`pageProduct_id` INTEGER, `x` INTEGER, `y` INTEGER, `price` TEXT, `product_product_id` INTEGER, `page_page_id` INTEGER, PRIMARY KEY(`pageProduct_id`), FOREIGN KEY(`product_product_id`) REFERENCES "+ FlowManager.getTableName(Product.class) + "(`product_id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`page_page_id`) REFERENCES "+ FlowManager.getTableName(Page.class) + "(`page_id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PageProduct model) {
    // Only the product and page ids are stored. A null reference writes NULL to its column instead
    // of failing.
    values.put("`pageProduct_id`", model.pageProduct_id);
    values.put("`x`", model.x);
    values.put("`y`", model.y);
    values.put("`price`", model.price);
    if (model.product != null) {
      values.put("`product_product_id`", model.product.product_id);
    } else {
      values.putNull("`product_product_id`");
    }
    if (model.page != null) {
      values.put("`page_page_id`", model.page.page_id);
    } else {
      values.putNull("`page_page_id`");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, PageProduct model,
      int start) {
    // With start 0, placeholders 1-6 follow getCompiledStatementQuery: id, x, y, price, product
    // id, page id. price may be null, while the id, x and y go through bindLong.
    sqLiteStatement.bindLong(start + 1, model.pageProduct_id);
    sqLiteStatement.bindLong(start + 2, model.x);
    sqLiteStatement.bindLong(start + 3, model.y);
    sqLiteStatement.bindStringOrNull(start + 4, model.price);
    // Same null rule as bindToInsertValues, so both insert paths write identical foreign-key
    // values.
    if (model.product != null) {
      sqLiteStatement.bindLong(start + 5, model.product.product_id);
    } else {
      sqLiteStatement.bindNull(start + 5);
    }
    if (model.page != null) {
      sqLiteStatement.bindLong(start + 6, model.page.page_id);
    } else {
      sqLiteStatement.bindNull(start + 6);
    }
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, PageProduct model) {
    // Seven placeholders: 1-6 fill the SET list and 7 the WHERE key. The key is bound twice, so
    // the row is found by, and keeps, its current pageProduct_id.
    sqLiteStatement.bindLong(1, model.pageProduct_id);
    sqLiteStatement.bindLong(2, model.x);
    sqLiteStatement.bindLong(3, model.y);
    sqLiteStatement.bindStringOrNull(4, model.price);
    if (model.product != null) {
      sqLiteStatement.bindLong(5, model.product.product_id);
    } else {
      sqLiteStatement.bindNull(5);
    }
    if (model.page != null) {
      sqLiteStatement.bindLong(6, model.page.page_id);
    } else {
      sqLiteStatement.bindNull(6);
    }
    sqLiteStatement.bindLong(7, model.pageProduct_id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, PageProduct model) {
    // The single placeholder of getDeleteStatementQuery takes the key.
    sqLiteStatement.bindLong(1, model.pageProduct_id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PageProduct model) {
    // The one-argument getIntOrDefault yields 0 for an absent or NULL integer column.
    model.pageProduct_id = cursor.getIntOrDefault("pageProduct_id");
    model.x = cursor.getIntOrDefault("x");
    model.y = cursor.getIntOrDefault("y");
    model.price = cursor.getStringOrDefault("price");
    // Each foreign key is resolved by its own single-row query, so one loaded row can cost two
    // extra queries. An absent column, a NULL value or an id with no matching row leaves the
    // reference null.
    int index_product_product_id = cursor.getColumnIndex("product_product_id");
    if (index_product_product_id != -1 && !cursor.isNull(index_product_product_id)) {
      model.product = (Product) SQLite.select()
      .from(Product.class).where()
      .and(Product_Table.product_id.eq(cursor.getInt(index_product_product_id))).querySingle();
    } else  {
      model.product = null;
    }
    // Same rule for the page reference, looked up by page_id.
    int index_page_page_id = cursor.getColumnIndex("page_page_id");
    if (index_page_page_id != -1 && !cursor.isNull(index_page_page_id)) {
      model.page = (Page) SQLite.select()
      .from(Page.class).where()
      .and(Page_Table.page_id.eq(cursor.getInt(index_page_page_id))).querySingle();
    } else  {
      model.page = null;
    }
  }

  @Override
  public final boolean exists(PageProduct model, DatabaseWrapper wrapper) {
    // Unlike an auto-increment table, there is no id guard: the count runs for any id, including
    // 0.
    return SQLite.selectCountOf()
    .from(PageProduct.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PageProduct model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Single-column key: e.g. id 12 gives the condition pageProduct_id=12.
    clause.and(pageProduct_id.eq(model.pageProduct_id));
    return clause;
  }

  @Override
  public final String getTableName() {
    return "`PageProduct`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes the key column because pageProduct_id is supplied by the caller rather than
    // generated.
    return "INSERT INTO `PageProduct`(`pageProduct_id`,`x`,`y`,`price`,`product_product_id`,`page_page_id`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PageProduct` WHERE `pageProduct_id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The key appears in both SET and WHERE, matching binds 1 and 7 in bindToUpdateStatement.
    return "UPDATE `PageProduct` SET `pageProduct_id`=?,`x`=?,`y`=?,`price`=?,`product_product_id`=?,`page_page_id`=? WHERE `pageProduct_id`=?";
  }
}
