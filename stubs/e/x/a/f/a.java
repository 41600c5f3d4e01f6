package e.x.a.f;

import androidx.sqlite.db.SupportSQLiteDatabase;

/** Stands for sqlite 2.1.0's obfuscated FrameworkSQLiteDatabase: the real database as {@code c}. */
public final class a {
    public final SupportSQLiteDatabase c;

    public a(SupportSQLiteDatabase c) {
        this.c = c;
    }
}
