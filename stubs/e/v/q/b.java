package e.v.q;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

/** Stands for Room 2.2.5's obfuscated androidx.room.util.DBUtil; hands on to the real class. */
public final class b {
    private b() {}

    /** dropFtsSyncTriggers(db) */
    public static void a(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    /** query(db, query, maybeCopy) */
    public static Cursor b(RoomDatabase db, SupportSQLiteQuery query, boolean maybeCopy) {
        return DBUtil.query(db, query, maybeCopy);
    }
}
