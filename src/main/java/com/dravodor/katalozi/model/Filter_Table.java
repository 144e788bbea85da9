/*
 * Maps Filter to the `Filter` table for DBFlow. On write it turns the model's Category reference
 * into the category_group_id foreign key, and on read it turns that key back into a Category.
 * filt_id is a plain primary key that the caller supplies, so every insert carries it and exists
 * always runs its query. Writes go through either positional DatabaseStatement binds or
 * ContentValues, and each bind method must follow the column order of its matching SQL string.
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

public final class Filter_Table extends ModelAdapter<Filter> {
  public static final Property<Integer> filt_id = new Property<>(Filter.class, "filt_id");

  public static final Property<Integer> category_group_id = new Property<>(Filter.class, "category_group_id");

  public static final Property<String> name = new Property<>(Filter.class, "name");

  public static final Property<Integer> num_count = new Property<>(Filter.class, "num_count");

  public static final Property<String> image = new Property<>(Filter.class, "image");

  /**
   * Same order as the CREATE TABLE columns and the compiled insert statement.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{filt_id,category_group_id,name,num_count,image};

  public Filter_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Filter> getModelClass() {
    return Filter.class;
  }

  @Override
  public final Filter newInstance() {
    return new Filter();
  }

  @Override
  public final Property getProperty(String columnName) {
    // e.g. "name" becomes "`name`" and matches. A column from another table, such as "cat_id",
    // throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`filt_id`": {
        return filt_id;
      }
      case "`category_group_id`": {
        return category_group_id;
      }
      case "`name`": {
        return name;
      }
      case "`num_count`": {
        return num_count;
      }
      case "`image`": {
        return image;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    // The referenced table name comes from FlowManager when the query is built. Both ON UPDATE and
    // ON DELETE are NO ACTION, so no cascade is declared.
    return "CREATE TABLE IF NOT EXISTS `Filter`(`filt_id` INTEGER, `category_group_id` INTEGER, `name` TEXT, `num_count` INTEGER, `image` TEXT, PRIMARY KEY(`filt_id`), FOREIGN KEY(`category_group_id`) REFERENCES "+ FlowManager.getTableName(Category.class) + "(`group_id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, Filter model,
      int start) {
    // With start 0 the five values fill placeholders 1-5 of getCompiledStatementQuery in column
    // order. The OrNull binds write SQL NULL for a null Integer or String.
    sqLiteStatement.bindNumberOrNull(start + 1, model.filt_id);
    // Only the category's group_id is stored; a missing category becomes NULL rather than an
    // error.
    if (model.category != null) {
      sqLiteStatement.bindLong(start + 2, model.category.group_id);
    } else {
      sqLiteStatement.bindNull(start + 2);
    }
    sqLiteStatement.bindStringOrNull(start + 3, model.name);
    sqLiteStatement.bindNumberOrNull(start + 4, model.num_count);
    sqLiteStatement.bindStringOrNull(start + 5, model.image);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Filter`(`filt_id`,`category_group_id`,`name`,`num_count`,`image`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Filter model) {
    values.put("`filt_id`", model.filt_id);
    if (model.category != null) {
      // Same null rule as the statement path, so both write paths produce the same row.
      values.put("`category_group_id`", model.category.group_id);
    } else {
      values.putNull("`category_group_id`");
    }
    values.put("`name`", model.name);
    values.put("`num_count`", model.num_count);
    values.put("`image`", model.image);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, Filter model) {
    // Six placeholders: 1-5 are the SET columns and 6 is the WHERE key. The row is therefore
    // matched and rewritten using the model's current filt_id.
    sqLiteStatement.bindNumberOrNull(1, model.filt_id);
    if (model.category != null) {
      sqLiteStatement.bindLong(2, model.category.group_id);
    } else {
      sqLiteStatement.bindNull(2);
    }
    sqLiteStatement.bindStringOrNull(3, model.name);
    sqLiteStatement.bindNumberOrNull(4, model.num_count);
    sqLiteStatement.bindStringOrNull(5, model.image);
    sqLiteStatement.bindNumberOrNull(6, model.filt_id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, Filter model) {
    sqLiteStatement.bindNumberOrNull(1, model.filt_id);
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Filter` WHERE `filt_id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Filter` SET `filt_id`=?,`category_group_id`=?,`name`=?,`num_count`=?,`image`=? WHERE `filt_id`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Filter model) {
    // The explicit null default keeps an absent or NULL id as null instead of 0.
    model.filt_id = cursor.getIntOrDefault("filt_id", null);
    // A missing column (index -1) or a NULL value leaves category null. Otherwise a separate query
    // fetches the Category with the matching group_id, so loading n filters can cost n extra
    // queries. An id with no matching category row also yields null.
    int index_category_group_id = cursor.getColumnIndex("category_group_id");
    if (index_category_group_id != -1 && !cursor.isNull(index_category_group_id)) {
      model.category = (Category) SQLite.select()
      .from(Category.class).where()
      .and(Category_Table.group_id.eq(cursor.getInt(index_category_group_id))).querySingle();
    } else  {
      model.category = null;
    }
    model.name = cursor.getStringOrDefault("name");
    model.num_count = cursor.getIntOrDefault("num_count", null);
    model.image = cursor.getStringOrDefault("image");
  }

  @Override
  public final boolean exists(Filter model, DatabaseWrapper wrapper) {
    // No id check comes before the count, so the query runs for every model passed in.
    return SQLite.selectCountOf()
    .from(Filter.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Filter model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The key is the single column filt_id; e.g. filt_id 3 gives the condition filt_id=3, the same
    // row the update and delete statements target.
    clause.and(filt_id.eq(model.filt_id));
    return clause;
  }

  @Override
  public final String getTableName() {
    return "`Filter`";
  }
}
