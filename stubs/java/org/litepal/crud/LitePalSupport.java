// Stand-in for LitePal 2.x (org.litepal.crud.LitePalSupport): base of the models LitePal stores.
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class LitePalSupport {

    /** Whether a model field is stored: not static, transient or synthetic, and not the "id" key. */
    public static boolean isColumn(Field f) {
        int m = f.getModifiers();
        return !Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && !"id".equalsIgnoreCase(f.getName());
    }

    /** Inserts this object as a new row of its class's table; true when the row was written. */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : getClass().getDeclaredFields()) {
                if (!isColumn(f)) {
                    continue;
                }
                f.setAccessible(true);
                Object v = f.get(this);
                if (v instanceof String) {
                    values.put(f.getName(), (String) v);
                } else if (v instanceof Integer || v instanceof Long) {
                    values.put(f.getName(), ((Number) v).longValue());
                } else if (v instanceof Double) {
                    values.put(f.getName(), (Double) v);
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v);
                }
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        return LitePal.getDatabase().insert(getClass().getSimpleName(), null, values) != -1;
    }
}
