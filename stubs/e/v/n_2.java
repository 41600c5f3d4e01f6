package e.v;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import e.x.a.f.f_2;

/**
 * Stands for Room 2.2.5's obfuscated androidx.room.SharedSQLiteStatement: the subclass gives its
 * SQL as {@link #b()}; {@link #a()} acquires and {@link #c(f_2)} releases through the real class.
 */
public abstract class n_2 extends SharedSQLiteStatement {
    public n_2(RoomDatabase database) {
        super(database);
    }

    /** createQuery() */
    public abstract String b();

    @Override
    protected String createQuery() {
        return b();
    }

    /** acquire() */
    public f_2 a() {
        return new f_2(acquire());
    }

    /** release(statement) */
    public void c(f_2 statement) {
        release(statement.c);
    }
}
