package app.alarm.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

/** Runs the DAOs' whole-table and by-id deletes in a transaction, as their other writes do. */
final class DaoStatements {
    private DaoStatements() {}

    /** Runs a prepared statement that takes no arguments (a whole-table update or delete). */
    static void execute(RoomDatabase database, SharedSQLiteStatement shared) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = shared.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            shared.release(statement);
        }
    }

    /** Deletes the rows of {@code table} whose server id is one of {@code ids}. */
    static void deleteByIds(RoomDatabase database, String table, List<?> ids) {
        database.assertNotSuspendingTransaction();
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(table).append(" WHERE id IN (");
        e.v.q.c_2.a(sql, ids.size());
        sql.append(")");
        SupportSQLiteStatement statement = database.compileStatement(sql.toString());
        for (int i = 0; i < ids.size(); i++) {
            Object id = ids.get(i);
            if (id == null) {
                statement.bindNull(i + 1);
            } else {
                statement.bindString(i + 1, id.toString());
            }
        }
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Deletes every row of {@code table}. */
    static void clear(RoomDatabase database, String table) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = database.compileStatement("DELETE FROM " + table);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
