// Stand-in for LitePal's org.litepal.crud data handling: a small ORM over android.database.sqlite.
// One table per model class (simple name, lower case) with an "id" primary key and one column per
// non-static field of type String, int or boolean (the types the stored classes use); fields
// marked @Column(ignore = true), fields of other types and associations (lists, other models) are
// not stored and stay unset on find. Tables and missing columns are created on first use; values are always bound.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class DataHandler {
    private static final Map<Class<?>, List<Field>> COLUMNS = new HashMap<>();
    private static final Set<Class<?>> READY = new HashSet<>();
    private static SQLiteDatabase readyDb;

    private DataHandler() {
    }

    private static String table(Class<?> type) {
        return '"' + type.getSimpleName().toLowerCase(Locale.ROOT) + '"';
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        return t == int.class || t == boolean.class ? "INTEGER" : null;
    }

    private static synchronized List<Field> columns(Class<?> type) {
        List<Field> fields = COLUMNS.get(type);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> k = type; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    Column column = f.getAnnotation(Column.class);
                    if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && sqlType(f.getType()) != null
                            && (column == null || !column.ignore())) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            COLUMNS.put(type, fields);
        }
        return fields;
    }

    private static synchronized SQLiteDatabase database(Class<?> type) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != readyDb) {
            readyDb = db;
            READY.clear();
        }
        if (READY.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(')').toString());
            Set<String> existing = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(" + table(type) + ")", null)) {
                while (c.moveToNext()) {
                    existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
                }
            }
            // Columns are only ever added here, never dropped, unlike LitePal, which removes the
            // columns of deleted fields when the database version is raised.
            for (Field f : columns(type)) {
                if (!existing.contains(f.getName().toLowerCase(Locale.ROOT))) {
                    db.execSQL("ALTER TABLE " + table(type) + " ADD COLUMN \"" + f.getName() + "\" " + sqlType(f.getType()));
                }
            }
        }
        return db;
    }

    public static boolean save(LitePalSupport model) {
        SQLiteDatabase db = database(model.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object v = f.get(model);
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v instanceof String) {
                    values.put(f.getName(), (String) v);
                } else {
                    values.put(f.getName(), (Integer) v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = table(model.getClass());
        if (model.baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(model.baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(table, "id", values);
        if (id == -1) {
            return false;
        }
        model.baseObjId = id;
        return true;
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> models) {
        if (models == null || models.isEmpty()) {
            return true;
        }
        SQLiteDatabase db = database(models.iterator().next().getClass());
        boolean all = true;
        db.beginTransaction();
        try {
            for (T model : models) {
                all &= save(model);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return all;
    }

    /** Rows matching {@code where} (SQL with ? placeholders for {@code args}); limit/offset < 0: none. */
    public static <T> List<T> find(Class<T> type, String where, String[] args, String orderBy, int limit, int offset) {
        SQLiteDatabase db = database(type);
        String limitClause = limit < 0 && offset <= 0 ? null
                : (offset > 0 ? offset + "," : "") + (limit < 0 ? Long.MAX_VALUE : limit);
        List<T> result = new ArrayList<>();
        try (Cursor c = db.query(table(type), null, where, args, null, null, orderBy, limitClause)) {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            int idIndex = c.getColumnIndexOrThrow("id");
            while (c.moveToNext()) {
                T model = constructor.newInstance();
                for (Field f : columns(type)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (c.isNull(i)) {
                        if (!t.isPrimitive()) {
                            f.set(model, null);
                        }
                    } else if (t == String.class) {
                        f.set(model, c.getString(i));
                    } else if (t == boolean.class) {
                        f.set(model, c.getLong(i) != 0);
                    } else {
                        f.set(model, c.getInt(i));
                    }
                }
                if (model instanceof LitePalSupport) {
                    ((LitePalSupport) model).baseObjId = c.getLong(idIndex);
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + type.getName(), e);
        }
        return result;
    }

    public static int count(Class<?> type) {
        return (int) DatabaseUtils.queryNumEntries(database(type), table(type));
    }

    public static int deleteAll(Class<?> type) {
        return database(type).delete(table(type), null, null);
    }
}
