package e.v;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import e.x.a.f.f_2;

/**
 * Stands for Room 2.2.5's obfuscated androidx.room.EntityDeletionOrUpdateAdapter: the subclass
 * gives its SQL as {@link #b()} and binds a row in {@link #d(f_2, Object)}.
 */
public abstract class b extends EntityDeletionOrUpdateAdapter<Object> {
    public b(RoomDatabase database) {
        super(database);
    }

    /** createQuery() */
    public abstract String b();

    /** bind(statement, entity) */
    public abstract void d(f_2 statement, Object entity);

    @Override
    protected String createQuery() {
        return b();
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        d(new f_2(statement), entity);
    }

    /** handle(entity) */
    public int e(Object entity) {
        return handle(entity);
    }

    /** handleMultiple(entities) */
    @SuppressWarnings("unchecked")
    public int f(Iterable<?> entities) {
        return handleMultiple((Iterable<Object>) entities);
    }
}
