package e.v;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Stands for Room 2.2.5's obfuscated androidx.room.RoomSQLiteQuery: holds the real pooled query and
 * hands each call on to it under the names the generated DAO code uses.
 */
public final class i_2 implements SupportSQLiteQuery {
    public final RoomSQLiteQuery q;

    private i_2(RoomSQLiteQuery q) {
        this.q = q;
    }

    /** acquire(sql, argCount) */
    public static i_2 e(String sql, int argCount) {
        return new i_2(RoomSQLiteQuery.acquire(sql, argCount));
    }

    public void h(int index, double value) {
        q.bindDouble(index, value);
    }

    public void i(int index, long value) {
        q.bindLong(index, value);
    }

    public void m(int index) {
        q.bindNull(index);
    }

    public void n(int index, String value) {
        q.bindString(index, value);
    }

    /** release() */
    public void p() {
        q.release();
    }

    @Override
    public String getSql() {
        return q.getSql();
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        q.bindTo(statement);
    }

    @Override
    public int getArgCount() {
        return q.getArgCount();
    }

    public void bindLong(int index, long value) {
        q.bindLong(index, value);
    }

    public void bindNull(int index) {
        q.bindNull(index);
    }

    public void bindString(int index, String value) {
        q.bindString(index, value);
    }
}
