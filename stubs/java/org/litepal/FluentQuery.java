package org.litepal;

import android.database.Cursor;
import android.database.DatabaseUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LitePal's query built by {@link LitePal#where}: the conditions, then find or count.
 */
public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /**
     * The matching rows in id order, as new model objects with id and every stored field filled; a
     * mutable list, empty when nothing matches.
     */
    public <T> List<T> find(Class<T> model) {
        List<T> rows = new ArrayList<>();
        try (Cursor c = LitePal.db(model).query(LitePal.table(model), null, LitePal.clause(conditions),
                LitePal.args(conditions), null, null, "id")) {
            List<Field> fields = LitePal.columns(model);
            while (c.moveToNext()) {
                T row = model.getDeclaredConstructor().newInstance();
                LitePal.idField(model).setLong(row, c.getLong(c.getColumnIndexOrThrow("id")));
                for (Field f : fields) {
                    int i = c.getColumnIndexOrThrow(LitePal.column(f));
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(row, c.getString(i));
                    } else if (t == boolean.class) {
                        f.setBoolean(row, c.getInt(i) != 0);
                    } else if (t == int.class) {
                        f.setInt(row, c.getInt(i));
                    } else {
                        f.setLong(row, c.getLong(i));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return rows;
    }

    public int count(Class<?> model) {
        return (int) DatabaseUtils.queryNumEntries(LitePal.db(model), LitePal.table(model),
                LitePal.clause(conditions), LitePal.args(conditions));
    }
}
