package e.x.a.f;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Stands for sqlite 2.1.0's obfuscated FrameworkSQLiteStatement: holds the real statement as
 * {@code c}, so generated code binds through {@code stmt.c.bindLong(..)}.
 */
public final class f_2 {
    public final SupportSQLiteStatement c;

    public f_2(SupportSQLiteStatement c) {
        this.c = c;
    }

    /** executeUpdateDelete() */
    public int a() {
        return c.executeUpdateDelete();
    }
}
