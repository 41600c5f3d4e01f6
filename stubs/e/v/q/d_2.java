/*
 * Wraps a real Room TableInfo, building its column map from the wrapped Column objects, and hands
 * equals, hashCode and toString to it.
 */
package e.v.q;

import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stands for Room 2.2.5's obfuscated androidx.room.util.TableInfo (with its Column as {@link a}):
 * holds the real TableInfo, so equals/toString compare and print what Room itself would.
 */
public final class d_2 {
    public final TableInfo info;

    private d_2(TableInfo info) {
        this.info = info;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public d_2(String name, Map columns, Set foreignKeys, Set indices) {
        Map<String, TableInfo.Column> real = new HashMap<>();
        for (Object entry : columns.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            real.put((String) e.getKey(), ((a) e.getValue()).column);
        }
        this.info = new TableInfo(name, real, foreignKeys, indices);
    }

    /** read(db, tableName) */
    public static d_2 a(SupportSQLiteDatabase db, String tableName) {
        return new d_2(TableInfo.read(db, tableName));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof d_2 && info.equals(((d_2) o).info);
    }

    @Override
    public int hashCode() {
        return info.hashCode();
    }

    @Override
    public String toString() {
        return info.toString();
    }

    /** Stands for TableInfo.Column. */
    public static final class a {
        public final TableInfo.Column column;

        @SuppressWarnings("deprecation")
        public a(String name, String type, boolean notNull, int primaryKeyPosition) {
            this.column = new TableInfo.Column(name, type, notNull, primaryKeyPosition);
        }
    }
}
