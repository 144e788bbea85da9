/*
 * Maps Catalogue objects to and from the `Catalogue` SQLite table through DBFlow's ModelAdapter
 * contract, with cat_id as the single primary key. Static Property objects name the fourteen
 * columns for query building, and the bind and load methods move field values in the same column
 * order that the INSERT, UPDATE and CREATE strings use. List fields go through a
 * StringArrayConverter owned by this adapter, and Date fields go through the DateConverter
 * registered on the database holder. Insert, update, delete and exists all locate a row by cat_id
 * alone.
 */
package com.dravodor.katalozi.model;

import android.content.ContentValues;

import com.dravodor.katalozi.converters.StringArrayConverter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;
import java.util.List;

public final class Catalogue_Table extends ModelAdapter<Catalogue> {

  public static final Property<Integer> cat_id = new Property<>(Catalogue.class, "cat_id");

  public static final Property<Integer> img_id = new Property<>(Catalogue.class, "img_id");

  public static final Property<String> name = new Property<>(Catalogue.class, "name");

  public static final Property<Integer> pop = new Property<>(Catalogue.class, "pop");

  /**
   * The column's converter is looked up at call time rather than stored here, because the
   * converter lives on the adapter instance while this property is static.
   */
  public static final TypeConvertedProperty<String, List<String>> other =
      new TypeConvertedProperty<>(Catalogue.class, "other", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(
            Class<?> modelClass) {
          // Fetches the adapter that FlowManager holds for the model class; the cast assumes that
          // adapter is this class.
          Catalogue_Table adapter = (Catalogue_Table)
              FlowManager.getInstanceAdapter(modelClass);
          return adapter.typeConverterStringArrayConverter;
        }
      });

  public static final TypeConvertedProperty<String, List<String>> similar =
      new TypeConvertedProperty<>(Catalogue.class, "similar", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(
            Class<?> modelClass) {
          Catalogue_Table adapter = (Catalogue_Table)
              FlowManager.getInstanceAdapter(modelClass);
          return adapter.typeConverterStringArrayConverter;
        }
      });

  public static final Property<Integer> part_id = new Property<>(Catalogue.class, "part_id");

  public static final Property<String> cat_name = new Property<>(Catalogue.class, "cat_name");

  /**
   * Column fromDate backs the model field from, and toDate backs to; the names differ, so use
   * these properties, not the field names, in queries.
   */
  public static final TypeConvertedProperty<Long, java.util.Date> fromDate =
          new TypeConvertedProperty<>(Catalogue.class, "fromDate", true,
          new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(
            Class<?> modelClass) {
          Catalogue_Table adapter = (Catalogue_Table)
              FlowManager.getInstanceAdapter(modelClass);
          return adapter.global_typeConverterDateConverter;
        }
      });

  public static final TypeConvertedProperty<Long, java.util.Date> toDate =
          new TypeConvertedProperty<>(Catalogue.class, "toDate", true,
          new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(
            Class<?> modelClass) {
          Catalogue_Table adapter = (Catalogue_Table)
              FlowManager.getInstanceAdapter(modelClass);
          return adapter.global_typeConverterDateConverter;
        }
      });

  public static final Property<Integer> img_num = new Property<>(Catalogue.class, "img_num");

  public static final Property<String> image = new Property<>(Catalogue.class, "image");

  public static final Property<String> share_url = new Property<>(Catalogue.class, "share_url");

  public static final Property<Integer> sortField = new Property<>(Catalogue.class, "sortField");

  /**
   * Same order as the columns in getCompiledStatementQuery, getUpdateStatementQuery and the bind
   * indices. getAllColumnProperties hands out this one shared array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{cat_id,img_id,name,pop,other,similar,part_id,cat_name,fromDate,toDate,img_num,image,share_url,sortField};

  /**
   * Taken from the holder's converter registry in the constructor, so every Date column uses the
   * database-wide Date conversion.
   */
  private final DateConverter global_typeConverterDateConverter;

  /**
   * Created per adapter instance and shared by the other and similar columns.
   */
  private final StringArrayConverter typeConverterStringArrayConverter;

  public Catalogue_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    typeConverterStringArrayConverter = new StringArrayConverter();
    // The cast expects the converter registered for Date to be a DateConverter.
    global_typeConverterDateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<Catalogue> getModelClass() {
    return Catalogue.class;
  }

  @Override
  public final Catalogue newInstance() {
    return new Catalogue();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Backticks are added when missing, so both "pop" and "`pop`" return pop. Any name not in the
    // table, such as "from", throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`cat_id`": {
        return cat_id;
      }
      case "`img_id`": {
        return img_id;
      }
      case "`name`": {
        return name;
      }
      case "`pop`": {
        return pop;
      }
      case "`other`": {
        return other;
      }
      case "`similar`": {
        return similar;
      }
      case "`part_id`": {
        return part_id;
      }
      case "`cat_name`": {
        return cat_name;
      }
      case "`fromDate`": {
        return fromDate;
      }
      case "`toDate`": {
        return toDate;
      }
      case "`img_num`": {
        return img_num;
      }
      case "`image`": {
        return image;
      }
      case "`share_url`": {
        return share_url;
      }
      case "`sortField`": {
        return sortField;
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
  public final void bindToInsertValues(ContentValues values, Catalogue model) {
    // Keys carry backticks to match the quoted column names. Null lists and dates are stored as
    // null without calling a converter.
    values.put("`cat_id`", model.cat_id);
    values.put("`img_id`", model.img_id);
    values.put("`name`", model.name);
    values.put("`pop`", model.pop);
    values.put("`other`", model.other != null ? typeConverterStringArrayConverter.getDBValue(model.other) : null);
    values.put("`similar`", model.similar != null ? typeConverterStringArrayConverter.getDBValue(model.similar) : null);
    values.put("`part_id`", model.part_id);
    values.put("`cat_name`", model.cat_name);
    values.put("`fromDate`", model.from != null ? global_typeConverterDateConverter.getDBValue(model.from) : null);
    values.put("`toDate`", model.to != null ? global_typeConverterDateConverter.getDBValue(model.to) : null);
    values.put("`img_num`", model.img_num);
    values.put("`image`", model.image);
    values.put("`share_url`", model.share_url);
    values.put("`sortField`", model.sortField);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Catalogue model,
      int start) {
    // start shifts every index so this row's values can follow earlier bindings. With start 0 the
    // fourteen values go to indices 1 through 14, in ALL_COLUMN_PROPERTIES order.
    statement.bindLong(1 + start, model.cat_id);
    statement.bindNumberOrNull(2 + start, model.img_id);
    statement.bindStringOrNull(3 + start, model.name);
    statement.bindNumberOrNull(4 + start, model.pop);
    // The list is stored as the String that StringArrayConverter produces, which fills a TEXT
    // column.
    statement.bindStringOrNull(5 + start, model.other != null ? typeConverterStringArrayConverter.getDBValue(model.other) : null);
    statement.bindStringOrNull(6 + start, model.similar != null ? typeConverterStringArrayConverter.getDBValue(model.similar) : null);
    statement.bindNumberOrNull(7 + start, model.part_id);
    statement.bindStringOrNull(8 + start, model.cat_name);
    // The Date is bound as the Long the converter returns, which fills an INTEGER column.
    statement.bindNumberOrNull(9 + start, model.from != null ? global_typeConverterDateConverter.getDBValue(model.from) : null);
    statement.bindNumberOrNull(10 + start, model.to != null ? global_typeConverterDateConverter.getDBValue(model.to) : null);
    statement.bindNumberOrNull(11 + start, model.img_num);
    statement.bindStringOrNull(12 + start, model.image);
    statement.bindStringOrNull(13 + start, model.share_url);
    statement.bindLong(14 + start, model.sortField);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Catalogue model) {
    // Indices 1 to 14 fill the SET list and index 15 fills the WHERE clause, so a row is updated
    // in place by its cat_id.
    statement.bindLong(1, model.cat_id);
    statement.bindNumberOrNull(2, model.img_id);
    statement.bindStringOrNull(3, model.name);
    statement.bindNumberOrNull(4, model.pop);
    statement.bindStringOrNull(5, model.other != null ? typeConverterStringArrayConverter.getDBValue(model.other) : null);
    statement.bindStringOrNull(6, model.similar != null ? typeConverterStringArrayConverter.getDBValue(model.similar) : null);
    statement.bindNumberOrNull(7, model.part_id);
    statement.bindStringOrNull(8, model.cat_name);
    statement.bindNumberOrNull(9, model.from != null ? global_typeConverterDateConverter.getDBValue(model.from) : null);
    statement.bindNumberOrNull(10, model.to != null ? global_typeConverterDateConverter.getDBValue(model.to) : null);
    statement.bindNumberOrNull(11, model.img_num);
    statement.bindStringOrNull(12, model.image);
    statement.bindStringOrNull(13, model.share_url);
    statement.bindLong(14, model.sortField);
    // Binding cat_id in both places means the update matches the row whose key equals the model's
    // current cat_id.
    statement.bindLong(15, model.cat_id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Catalogue model) {
    // Fills the single placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.cat_id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Catalogue model) {
    // cat_id and sortField use the default-less overload, while img_id, pop, part_id and img_num
    // pass null as the default for a missing or NULL column.
    model.cat_id = cursor.getIntOrDefault("cat_id");
    model.img_id = cursor.getIntOrDefault("img_id", null);
    model.name = cursor.getStringOrDefault("name");
    model.pop = cursor.getIntOrDefault("pop", null);
    // getColumnIndex gives -1 when the cursor's projection lacks the column. Then, as for a NULL
    // value, the field gets whatever the converter returns for null.
    int index_other = cursor.getColumnIndex("other");
    if (index_other != -1 && !cursor.isNull(index_other)) {
      model.other = typeConverterStringArrayConverter.getModelValue(cursor.getString(index_other));
    } else {
      model.other = typeConverterStringArrayConverter.getModelValue(null);
    }
    int index_similar = cursor.getColumnIndex("similar");
    if (index_similar != -1 && !cursor.isNull(index_similar)) {
      model.similar = typeConverterStringArrayConverter.getModelValue(cursor.getString(index_similar));
    } else {
      model.similar = typeConverterStringArrayConverter.getModelValue(null);
    }
    model.part_id = cursor.getIntOrDefault("part_id", null);
    model.cat_name = cursor.getStringOrDefault("cat_name");
    // Read as a long and handed to the Date converter, reversing the conversion done in the bind
    // methods.
    int index_fromDate = cursor.getColumnIndex("fromDate");
    if (index_fromDate != -1 && !cursor.isNull(index_fromDate)) {
      model.from = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_fromDate));
    } else {
      model.from = global_typeConverterDateConverter.getModelValue(null);
    }
    int index_toDate = cursor.getColumnIndex("toDate");
    if (index_toDate != -1 && !cursor.isNull(index_toDate)) {
      model.to = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_toDate));
    } else {
      model.to = global_typeConverterDateConverter.getModelValue(null);
    }
    model.img_num = cursor.getIntOrDefault("img_num", null);
    model.image = cursor.getStringOrDefault("image");
    model.share_url = cursor.getStringOrDefault("share_url");
    model.sortField = cursor.getIntOrDefault("sortField");
  }

  @Override
  public final boolean exists(Catalogue model, DatabaseWrapper wrapper) {
    // Runs SELECT COUNT(*) with the cat_id condition and reports whether a matching row exists.
    return SQLite.selectCountOf()
    .from(Catalogue.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Catalogue model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only cat_id goes into the clause, so two models with equal cat_id refer to the same row.
    clause.and(cat_id.eq(model.cat_id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Placeholder order must stay in step with bindToInsertStatement: adding a column means
    // changing both, plus ALL_COLUMN_PROPERTIES.
    return "INSERT INTO `Catalogue`(`cat_id`,`img_id`,`name`,`pop`,`other`,`similar`,`part_id`,`cat_name`,`fromDate`,`toDate`,`img_num`,`image`,`share_url`,`sortField`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table and its data untouched. List columns are TEXT and
    // date columns are INTEGER, matching the converters' output types.
    return "CREATE TABLE IF NOT EXISTS `Catalogue`(`cat_id` INTEGER, `img_id` INTEGER, `name` TEXT, `pop` INTEGER, `other` TEXT, `similar` TEXT, `part_id` INTEGER, `cat_name` TEXT, `fromDate` INTEGER, `toDate` INTEGER, `img_num` INTEGER, `image` TEXT, `share_url` TEXT, `sortField` INTEGER, PRIMARY KEY(`cat_id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Catalogue` WHERE `cat_id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Catalogue`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Fifteen placeholders: fourteen SET values plus the cat_id in WHERE, as bound by
    // bindToUpdateStatement.
    return "UPDATE `Catalogue` SET `cat_id`=?,`img_id`=?,`name`=?,`pop`=?,`other`=?,`similar`=?,`part_id`=?,`cat_name`=?,`fromDate`=?,`toDate`=?,`img_num`=?,`image`=?,`share_url`=?,`sortField`=? WHERE `cat_id`=?";
  }
}
