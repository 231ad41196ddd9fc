// Stand-in for LiteOrm's com.litesuits.orm.db.TableManager, written from this app's calls and from
// com/litesuits/orm/db/impl/ReplaceCollectionWorker.java and UpdateWorker.java.
package com.litesuits.orm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Maps entity classes to tables. The table is named after the class (dots become underscores), and
 * each declared non-static, non-transient field of a supported type is a column of the same name.
 * A field named id of type long or int is the INTEGER PRIMARY KEY AUTOINCREMENT; 0 means unset.
 */
public class TableManager {

    public static final String ID = "id";

    private final HashSet<String> checkedTables = new HashSet<String>();

    public void checkOrCreateTable(SQLiteDatabase db, Object entity) {
        checkOrCreateTable(db, entity.getClass());
    }

    public synchronized void checkOrCreateTable(SQLiteDatabase db, Class<?> claxx) {
        String table = getTableName(claxx);
        if (checkedTables.contains(table)) {
            return;
        }
        // Only a missing table is created here, so a field added to an entity later gets no column
        // in an existing table; LiteOrm itself adds such columns when it checks a table.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        List<Field> columns = getColumns(claxx);
        for (int i = 0; i < columns.size(); i++) {
            Field field = columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            // Columns are always named after their field here, since LiteOrm's Column annotation,
            // which gives a column another name, is not read.
            sql.append(field.getName()).append(' ').append(getColumnType(field.getType()));
            if (isId(field)) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
        }
        sql.append(')');
        db.execSQL(sql.toString());
        checkedTables.add(table);
    }

    public static String getTableName(Class<?> claxx) {
        return claxx.getName().replace('.', '_');
    }

    /**
     * The persisted fields of the class and its superclasses. Fields of other types than numbers,
     * booleans, String and byte[] are not stored.
     */
    public static List<Field> getColumns(Class<?> claxx) {
        List<Field> columns = new ArrayList<Field>();
        for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || getColumnType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }

    public static Field getIdField(Class<?> claxx) {
        for (Field field : getColumns(claxx)) {
            if (isId(field)) {
                return field;
            }
        }
        return null;
    }

    /**
     * The key is chosen here by the name id and a whole-number type, while LiteOrm itself takes
     * the field marked with its PrimaryKey annotation, whatever its name.
     */
    private static boolean isId(Field field) {
        Class<?> type = field.getType();
        return ID.equals(field.getName()) && (type == long.class || type == Long.class
                || type == int.class || type == Integer.class);
    }

    private static String getColumnType(Class<?> type) {
        if (type == long.class || type == Long.class || type == int.class || type == Integer.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        // Other types are left out here, whereas LiteOrm itself also stores fields such as
        // Serializable objects, serialized into a blob.
        return null;
    }

    /**
     * The value to bind for the field. An unset id (0) gives null, so SQLite assigns a new one.
     */
    public static Object getColumnValue(Field field, Object entity) {
        try {
            Object value = field.get(entity);
            if (isId(field) && value != null && ((Number) value).longValue() == 0) {
                return null;
            }
            return value;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void setColumnValue(Field field, Object entity, Cursor cursor, int index) {
        Class<?> type = field.getType();
        try {
            if (cursor.isNull(index)) {
                if (!type.isPrimitive()) {
                    field.set(entity, null);
                }
            } else if (type == long.class || type == Long.class) {
                field.set(entity, cursor.getLong(index));
            } else if (type == int.class || type == Integer.class) {
                field.set(entity, cursor.getInt(index));
            } else if (type == short.class || type == Short.class) {
                field.set(entity, cursor.getShort(index));
            } else if (type == byte.class || type == Byte.class) {
                field.set(entity, (byte) cursor.getInt(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(entity, cursor.getInt(index) != 0);
            } else if (type == float.class || type == Float.class) {
                field.set(entity, cursor.getFloat(index));
            } else if (type == double.class || type == Double.class) {
                field.set(entity, cursor.getDouble(index));
            } else if (type == String.class) {
                field.set(entity, cursor.getString(index));
            } else if (type == byte[].class) {
                field.set(entity, cursor.getBlob(index));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets a new row id on the entity's id field, if it has one.
     */
    public static void setId(Object entity, long id) {
        Field field = getIdField(entity.getClass());
        if (field == null) {
            return;
        }
        try {
            if (field.getType() == long.class || field.getType() == Long.class) {
                field.set(entity, id);
            } else {
                field.set(entity, (int) id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
