package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for LitePal's DataSupport: a small ORM over the database that Connector opens.
 * Each model class gets a table named after its simple name, with an "id" integer primary key
 * and one column per persisted field: the non-static, non-transient fields of the class and its
 * superclasses below DataSupport whose type is a number, boolean, char, String or Date. A model
 * field named "id" of type int or long holds the row id; an "id" of another type is not stored.
 * Conditions take LitePal's form, a where clause and then its arguments, e.g.
 * ("endtime = ?", time); values always go to SQLite as parameters.
 */
public class DataSupport {

    private long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * Inserts a new row, or writes every field to this object's row once it is saved.
     */
    public synchronized boolean save() {
        try {
            SQLiteDatabase db = db(getClass());
            ContentValues values = values(false);
            if (isSaved()) {
                db.update(table(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                long id = db.insert(table(getClass()), "id", values);
                if (id == -1) {
                    return false;
                }
                assignId(id);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes the fields whose values differ from a new instance's to the row with this id.
     */
    public synchronized int update(long id) {
        return updateAll("id = ?", String.valueOf(id));
    }

    /**
     * Writes the fields whose values differ from a new instance's to every row that matches.
     */
    public synchronized int updateAll(String... conditions) {
        ContentValues values = values(true);
        if (values.size() == 0) {
            return 0;
        }
        return updateAll(getClass(), values, conditions);
    }

    public synchronized int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }

    public static synchronized <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, new String[]{"id = ?", String.valueOf(id)}, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Every row, or the rows with the given ids.
     */
    public static synchronized <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return query(modelClass, null, null, null);
        }
        String[] conditions = new String[ids.length + 1];
        StringBuilder where = new StringBuilder("id in (");
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ", ?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = where.append(")").toString();
        return query(modelClass, conditions, null, null);
    }

    public static synchronized <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, null, "id asc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static synchronized <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, null, "id desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static synchronized int count(Class<?> modelClass) {
        return count(modelClass, null);
    }

    public static synchronized int delete(Class<?> modelClass, long id) {
        return deleteAll(modelClass, "id = ?", String.valueOf(id));
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return db(modelClass).delete(table(modelClass), clause(conditions), args(conditions));
    }

    public static synchronized int updateAll(Class<?> modelClass, ContentValues values,
            String... conditions) {
        return db(modelClass).update(table(modelClass), values, clause(conditions), args(conditions));
    }

    static synchronized int count(Class<?> modelClass, String[] conditions) {
        return (int) DatabaseUtils.queryNumEntries(db(modelClass), table(modelClass),
                clause(conditions), args(conditions));
    }

    static synchronized <T> List<T> query(Class<T> modelClass, String[] conditions, String order,
            String limit) {
        Cursor cursor = db(modelClass).query(table(modelClass), null, clause(conditions),
                args(conditions), null, null, order, limit);
        List<T> list = new ArrayList<T>();
        try {
            List<Field> fields = fields(modelClass);
            while (cursor.moveToNext()) {
                T row = newInstance(modelClass);
                ((DataSupport) row).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field field : fields) {
                    int i = cursor.getColumnIndex(isId(field) ? "id" : field.getName());
                    if (i < 0 || (cursor.isNull(i) && field.getType().isPrimitive())) {
                        continue;
                    }
                    field.set(row, read(cursor, i, field.getType()));
                }
                list.add(row);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Opens the database and creates the model's table if it is not there yet.
     */
    private static SQLiteDatabase db(Class<?> modelClass) {
        SQLiteDatabase db = Connector.getDatabase();
        StringBuilder sql = new StringBuilder("create table if not exists ")
                .append(table(modelClass)).append(" (id integer primary key autoincrement");
        for (Field field : fields(modelClass)) {
            if (!isId(field)) {
                sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
            }
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }

    private static String table(Class<?> modelClass) {
        return "\"" + modelClass.getSimpleName() + "\"";
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class;
                c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || sqlType(field.getType()) == null
                        || (field.getName().equalsIgnoreCase("id") && !isId(field))) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static boolean isId(Field field) {
        Class<?> type = field.getType();
        return field.getName().equalsIgnoreCase("id") && (type == int.class || type == long.class
                || type == Integer.class || type == Long.class);
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "text";
        }
        if (type == float.class || type == double.class || type == Float.class
                || type == Double.class) {
            return "real";
        }
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == boolean.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Byte.class || type == Boolean.class
                || type == Date.class) {
            return "integer";
        }
        return null;
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (cursor.isNull(i)) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(i);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(i);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(i);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(i);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(i);
        } else if (type == Date.class) {
            return new Date(cursor.getLong(i));
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(i);
            return s.isEmpty() ? null : s.charAt(0);
        }
        return cursor.getString(i);
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Date) {
            values.put(key, ((Date) value).getTime());
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).longValue());
        } else {
            values.put(key, value.toString());
        }
    }

    /**
     * The fields as column values; with changedOnly, only those that differ from a new instance.
     */
    private ContentValues values(boolean changedOnly) {
        ContentValues values = new ContentValues();
        try {
            Object blank = changedOnly ? newInstance(getClass()) : null;
            for (Field field : fields(getClass())) {
                if (isId(field)) {
                    continue;
                }
                Object value = field.get(this);
                if (blank != null) {
                    Object initial = field.get(blank);
                    if (value == null ? initial == null : value.equals(initial)) {
                        continue;
                    }
                }
                put(values, "\"" + field.getName() + "\"", value);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private void assignId(long id) throws IllegalAccessException {
        baseObjId = id;
        for (Field field : fields(getClass())) {
            if (isId(field)) {
                Class<?> type = field.getType();
                field.set(this, type == int.class || type == Integer.class ? (Object) (int) id : (Object) id);
            }
        }
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(modelClass.getName() + " needs a no-argument constructor", e);
        }
    }
}
