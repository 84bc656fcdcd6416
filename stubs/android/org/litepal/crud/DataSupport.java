// Stand-in for LitePal: a small working replacement over Android's SQLite, with only the members this app calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Base of the saved models. Each model class maps to a table named after its lower-case simple
 * name, with an autoincrement "id" primary key plus one column per declared non-static field of
 * type String, int, long, short, boolean, float or double (or their wrappers). A declared field
 * named id receives the row id; it is never written.
 */
public class DataSupport {

    private static SQLiteOpenHelper helper;
    private static Context helperContext;
    private static final Set<Class<?>> tables = new HashSet<Class<?>>();

    /** Inserts this object as a new row and sets its id field (if any) to the new row id. */
    public boolean save() {
        // Always inserts a new row, whereas LitePal updates the existing row when the object was
        // saved before.
        ContentValues values = values(this, false);
        long rowId = db(getClass()).insert(table(getClass()), "id", values);
        Field idField = idField(getClass());
        if (rowId != -1 && idField != null) {
            try {
                if (idField.getType() == int.class || idField.getType() == Integer.class) {
                    idField.set(this, (int) rowId);
                } else {
                    idField.set(this, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return rowId != -1;
    }

    /**
     * Writes this object's set fields (non-null objects, non-zero/true primitives) into the rows
     * matching conditions[0] with arguments conditions[1..]; all rows with no conditions.
     */
    public int updateAll(String... conditions) {
        ContentValues values = values(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return db(getClass()).update(table(getClass()), values, where(conditions), args(conditions));
    }

    public static void saveAll(Collection<? extends DataSupport> models) {
        if (models != null) {
            for (DataSupport model : models) {
                model.save();
            }
        }
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, "id", null);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db(modelClass).delete(table(modelClass), where(conditions), args(conditions));
    }

    public static int delete(Class<?> modelClass, long id) {
        return db(modelClass).delete(table(modelClass), "id = ?", new String[] {String.valueOf(id)});
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery(column);
    }

    static <T> List<T> query(Class<T> modelClass, String order, String limit) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = db(modelClass).query(table(modelClass), null, null, null, null, null, order, limit);
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = fields(modelClass);
            Field idField = idField(modelClass);
            if (idField != null) {
                fields.add(idField);
            }
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    Class<?> type = field.getType();
                    if (index < 0 || (cursor.isNull(index) && !type.isPrimitive())) {
                        continue;
                    }
                    Object value;
                    if (type == String.class) {
                        value = cursor.getString(index);
                    } else if (type == int.class || type == Integer.class) {
                        value = cursor.getInt(index);
                    } else if (type == long.class || type == Long.class) {
                        value = cursor.getLong(index);
                    } else if (type == short.class || type == Short.class) {
                        value = cursor.getShort(index);
                    } else if (type == boolean.class || type == Boolean.class) {
                        value = cursor.getInt(index) != 0;
                    } else if (type == float.class || type == Float.class) {
                        value = cursor.getFloat(index);
                    } else {
                        value = cursor.getDouble(index);
                    }
                    field.set(model, value);
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The shared database, with the model's table created on first use. A new application
     * context (as each Robolectric test brings) opens the database anew.
     */
    private static synchronized SQLiteDatabase db(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            if (helper != null) {
                helper.close();
            }
            helperContext = context;
            tables.clear();
            // The database name and version are fixed here and tables are created per class on
            // first use; LitePal takes name, version and the table list from litepal.xml and
            // upgrades when the version rises.
            helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (tables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(table(modelClass)).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) {
                sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        if (type == int.class || type == long.class || type == short.class || type == boolean.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Boolean.class) {
            return "INTEGER";
        }
        // Other types get no column, so a java.util.Date field is dropped here, though LitePal
        // stores Date fields.
        return null;
    }

    /** The model's own declared column fields, without id. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : modelClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Fields whose type is another model are skipped by this check, so LitePal's
            // associations between models are not kept.
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                    || sqlType(field.getType()) == null || field.getName().equalsIgnoreCase("id")) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    /** The model's declared int or long field named id, or null. */
    private static Field idField(Class<?> modelClass) {
        for (Field field : modelClass.getDeclaredFields()) {
            Class<?> type = field.getType();
            if (field.getName().equals("id") && !Modifier.isStatic(field.getModifiers())
                    && (type == int.class || type == long.class || type == Integer.class || type == Long.class)) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    /** All column values, or with onlySet only the non-null / non-zero ones. */
    private static ContentValues values(Object model, boolean onlySet) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                Object value = field.get(model);
                boolean set = field.getType().isPrimitive()
                        ? !(Boolean.FALSE.equals(value) || (value instanceof Number && ((Number) value).doubleValue() == 0))
                        : value != null;
                if (onlySet && !set) {
                    continue;
                }
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }
}
