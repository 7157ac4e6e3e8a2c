package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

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
 * Stand-in for the LitePal ORM: a small ORM over Android's SQLite with the calls the app makes. A model
 * (a {@link LitePalSupport} subclass) lives in the table named after its lower-case simple name, created on
 * first use: its {@code long id} field is the INTEGER PRIMARY KEY AUTOINCREMENT, and each String, boolean
 * (1/0), int and long field that is neither static nor transient is a column named after the
 * lower-case field name; other fields (such as Bitmaps) are not stored. Conditions are a where clause
 * with {@code ?} placeholders followed by its arguments.
 */
public class LitePal {
    private static final String TAG = "LitePal";
    /**
     * Only these types are stored; LitePal also maps float, double, Date and others.
     */
    private static final List<Class<?>> TYPES =
            Arrays.asList(String.class, boolean.class, int.class, long.class);
    private static final Set<Class<?>> created = new HashSet<>();
    private static Context context;
    private static SQLiteDatabase db;

    /**
     * Keeps the application's context; the database "litepal.db" opens on first use.
     */
    public static synchronized void initialize(Context appContext) {
        // Unlike LitePal, reads no litepal.xml: the database name is fixed.
        context = appContext;
        if (db != null) {
            db.close();
        }
        db = null;
        created.clear();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> model) {
        return where().find(model);
    }

    public static int count(Class<?> model) {
        return where().count(model);
    }

    /**
     * Raw query: the SQL, then its arguments. The caller closes the cursor.
     */
    public static Cursor findBySQL(String... sqlAndArgs) {
        // Creates no table, unlike LitePal: a model's table exists only after another call on that
        // model.
        return db(null).rawQuery(sqlAndArgs[0], Arrays.copyOfRange(sqlAndArgs, 1, sqlAndArgs.length));
    }

    /**
     * Inserts the models without an id (and sets their id) and writes every column of those that have
     * one, in one transaction. Returns false, with nothing written, when a row fails.
     */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> models) {
        for (T row : models) {
            db(row.getClass());
        }
        SQLiteDatabase database = db(null);
        database.beginTransaction();
        try {
            for (T row : models) {
                Class<?> model = row.getClass();
                Field id = idField(model);
                ContentValues values = new ContentValues();
                for (Field f : columns(model)) {
                    Object v = f.get(row);
                    if (v instanceof Boolean) {
                        values.put(column(f), (Boolean) v ? 1 : 0);
                    } else if (v instanceof Number) {
                        values.put(column(f), ((Number) v).longValue());
                    } else {
                        values.put(column(f), (String) v);
                    }
                }
                if (id.getLong(row) > 0) {
                    database.update(table(model), values, "id = ?", new String[]{String.valueOf(id.getLong(row))});
                } else {
                    id.setLong(row, database.insertOrThrow(table(model), null, values));
                }
            }
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "saveAll failed", e);
            return false;
        } finally {
            database.endTransaction();
        }
    }

    public static <T extends LitePalSupport> SaveExecutor saveAllAsync(Collection<T> models) {
        return new SaveExecutor(models);
    }

    /**
     * Sets the given column values (keys are column names) on the matching rows; returns the row count.
     */
    public static int updateAll(Class<?> model, ContentValues values, String... conditions) {
        return db(model).update(table(model), values, clause(conditions), args(conditions));
    }

    public static UpdateOrDeleteExecutor updateAllAsync(Class<?> model, ContentValues values, String... conditions) {
        return new UpdateOrDeleteExecutor(() -> updateAll(model, values, conditions));
    }

    public static int update(Class<?> model, ContentValues values, long id) {
        return updateAll(model, values, "id = ?", String.valueOf(id));
    }

    public static int deleteAll(Class<?> model, String... conditions) {
        return db(model).delete(table(model), clause(conditions), args(conditions));
    }

    /**
     * The open database, after creating the model's table if this is its first use (model may be null).
     */
    static synchronized SQLiteDatabase db(Class<?> model) {
        if (db == null) {
            db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        if (model != null && created.add(model)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(model))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(model)) {
                Class<?> t = f.getType();
                sql.append(", ").append(column(f))
                        .append(t == String.class ? " TEXT" : " INTEGER");
            }
            // An existing table is never altered, so a new model field gets no column; LitePal
            // upgrades the schema on a version change.
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    static String table(Class<?> model) {
        return model.getSimpleName().toLowerCase(Locale.ROOT);
    }

    static String column(Field field) {
        return field.getName().toLowerCase(Locale.ROOT);
    }

    /**
     * The stored fields of the model other than id, made accessible.
     */
    static List<Field> columns(Class<?> model) {
        List<Field> fields = new ArrayList<>();
        for (Field f : model.getDeclaredFields()) {
            int mod = f.getModifiers();
            if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.getName().equals("id")
                    && TYPES.contains(f.getType())) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    static Field idField(Class<?> model) throws NoSuchFieldException {
        // Needs a long field named id; LitePal also accepts _id.
        Field id = model.getDeclaredField("id");
        id.setAccessible(true);
        return id;
    }

    static String clause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
