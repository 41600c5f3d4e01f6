package app.alarm.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

/** Runs the DAOs' whole-table, by-id and by-dbId deletes in a transaction, as their other writes do. */
final class DaoStatements {
    private DaoStatements() {}

    /** Runs a prepared statement (a whole-table update or delete, or one by the row's dbId) with its arguments. */
    static void execute(RoomDatabase database, SharedSQLiteStatement shared, long... args) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = shared.acquire();
        for (int i = 0; i < args.length; i++) {
            statement.bindLong(i + 1, args[i]);
        }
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
        androidx.room.util.StringUtil.appendPlaceholders(sql, ids.size());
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
