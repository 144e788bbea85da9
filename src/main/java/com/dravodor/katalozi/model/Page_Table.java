/*
 * Maps Page objects to rows of the `Page` SQLite table through DBFlow's ModelAdapter contract, so
 * the library can create the table, insert, update, delete, test existence and read rows back. The
 * static Property fields name the six columns for typed queries, and the bind methods write them
 * in the same order as the placeholder lists in the matching SQL strings. A page's catalogue is
 * stored only as its cat_id in `catalogue_cat_id`, and reading a row turns that id back into a
 * Catalogue object with an extra query. Nothing here generates page_id, so callers set it before
 * saving.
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

public final class Page_Table extends ModelAdapter<Page> {
  public static final Property<Integer> page_id = new Property<Integer>(Page.class, "page_id");

  public static final Property<String> small_image = new Property<String>(Page.class, "small_image");

  public static final Property<String> big_image = new Property<String>(Page.class, "big_image");

  public static final Property<Integer> width = new Property<Integer>(Page.class, "width");

  public static final Property<Integer> height = new Property<Integer>(Page.class, "height");

  public static final Property<Integer> catalogue_cat_id = new Property<Integer>(Page.class, "catalogue_cat_id");

  /**
   * Order matches the column order of the INSERT and UPDATE strings and of the bind methods, so a
   * new column must be added in all of them.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{page_id,small_image,big_image,width,height,catalogue_cat_id};

  public Page_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Page> getModelClass() {
    return Page.class;
  }

  @Override
  public final Page newInstance() {
    return new Page();
  }

  @Override
  public final Property getProperty(String name) {
    // Names may arrive with or without backticks; quoting first sends "width" and "`width`" to the
    // same case, and any other name throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`page_id`": {
        return page_id;
      }
      case "`small_image`": {
        return small_image;
      }
      case "`big_image`": {
        return big_image;
      }
      case "`width`": {
        return width;
      }
      case "`height`": {
        return height;
      }
      case "`catalogue_cat_id`": {
        return catalogue_cat_id;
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
  public final void bindToInsertValues(ContentValues values, Page model) {
    values.put("`page_id`", model.page_id);
    values.put("`small_image`", model.small_image);
    values.put("`big_image`", model.big_image);
    values.put("`width`", model.width);
    values.put("`height`", model.height);
    // A page without a catalogue is saved with a NULL foreign key instead of failing; only the id
    // is written, never the Catalogue row itself.
    if (model.catalogue != null) {
      values.put("`catalogue_cat_id`", model.catalogue.cat_id);
    } else {
      values.putNull("`catalogue_cat_id`");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Page model, int start) {
    // The start offset lets these six values follow earlier placeholders in a shared statement;
    // with start 0 they fill placeholders 1 to 6 of the INSERT string.
    statement.bindLong(1 + start, model.page_id);
    statement.bindStringOrNull(2 + start, model.small_image);
    statement.bindStringOrNull(3 + start, model.big_image);
    statement.bindLong(4 + start, model.width);
    statement.bindLong(5 + start, model.height);
    if (model.catalogue != null) {
      statement.bindLong(6 + start, model.catalogue.cat_id);
    } else {
      statement.bindNull(6 + start);
    }
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Page model) {
    // Placeholders 1 to 6 fill the SET list and 7 the WHERE clause; both take the current page_id,
    // so the row is found by that id and rewritten under the same key.
    statement.bindLong(1, model.page_id);
    statement.bindStringOrNull(2, model.small_image);
    statement.bindStringOrNull(3, model.big_image);
    statement.bindLong(4, model.width);
    statement.bindLong(5, model.height);
    if (model.catalogue != null) {
      statement.bindLong(6, model.catalogue.cat_id);
    } else {
      statement.bindNull(6);
    }
    statement.bindLong(7, model.page_id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Page model) {
    statement.bindLong(1, model.page_id);
  }

  @Override
  public final String getCreationQuery() {
    // page_id is a plain INTEGER key without AUTOINCREMENT; with NO ACTION a catalogue's update or
    // delete is not carried over to its pages, and IF NOT EXISTS leaves an existing table's
    // columns unchanged.
    return "CREATE TABLE IF NOT EXISTS `Page`(`page_id` INTEGER, `small_image` TEXT, `big_image` TEXT, `width` INTEGER, `height` INTEGER, `catalogue_cat_id` INTEGER, PRIMARY KEY(`page_id`), FOREIGN KEY(`catalogue_cat_id`) REFERENCES "
        + FlowManager.getTableName(Catalogue.class) + "(`cat_id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Page model) {
    // The OrDefault getters fall back to a default instead of throwing when a column is absent
    // from the cursor, so partial projections still load.
    model.page_id = cursor.getIntOrDefault("page_id");
    model.small_image = cursor.getStringOrDefault("small_image");
    model.big_image = cursor.getStringOrDefault("big_image");
    model.width = cursor.getIntOrDefault("width");
    model.height = cursor.getIntOrDefault("height");
    int index_catalogue = cursor.getColumnIndex("catalogue_cat_id");
    // Index -1 means the query did not select the column; that or a NULL value leaves catalogue
    // null. Otherwise one extra query runs per loaded page, and querySingle gives null when no
    // Catalogue has that cat_id.
    if (index_catalogue != -1 && !cursor.isNull(index_catalogue)) {
      model.catalogue = (new SQLite()).select()
          .from(Catalogue.class).where()
          .and(Catalogue_Table.cat_id.eq(cursor.getInt(index_catalogue)))
          .querySingle();
    } else {
      model.catalogue = null;
    }
  }

  @Override
  public final boolean exists(Page model, DatabaseWrapper wrapper) {
    // Every page_id, 0 included, is looked up, since no id value is treated as unsaved.
    return (new SQLite()).selectCountOf()
        .from(Page.class).where(getPrimaryConditionClause(model))
        .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Page model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(page_id.eq(model.page_id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Page`(`page_id`,`small_image`,`big_image`,`width`,`height`,`catalogue_cat_id`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Page` WHERE `page_id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Page`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Page` SET `page_id`=?,`small_image`=?,`big_image`=?,`width`=?,`height`=?,`catalogue_cat_id`=? WHERE `page_id`=?";
  }
}
