/*
 * Stores and reads rows of alarm_operate_log_table through Room on the given RoomDatabase. The
 * constructor builds one insert adapter and two bulk UPDATE statements, all tied to that same
 * database. insert() writes one model inside its own transaction, and getUnsynced() reads the rows
 * whose synced value is 0. markAllUnsynced() runs the 1-to-0 update here, while UsersDeleteCall
 * runs the 0-to-1 update by reaching the public database and markSyncedStatement fields directly.
 * Each method first asserts that it is not inside a suspending transaction.
 */
package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.AlarmOpterateLogModel;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AlarmOperateLogDaoImpl implements OperateLogDao {
    public final RoomDatabase database;
    /**
     * Holds the INSERT used by insert(); its d() override copies one AlarmOpterateLogModel into
     * the seven placeholders, in the order of the column list.
     */
    public final e.v.c_2 insertAdapter;
    /**
     * Sets synced to 1 on every row still at 0. UsersDeleteCall runs it for match code 8 through
     * this public field, using the same transaction steps as markAllUnsynced().
     */
    public final e.v.n_2 markSyncedStatement;
    /**
     * The reverse update, run by markAllUnsynced(). Only rows at 1 become 0, and neither statement
     * touches a row holding any other value, such as 2.
     */
    public final e.v.n_2 markUnsyncedStatement;

    public AlarmOperateLogDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new e.v.c_2(roomDatabase) {
            @Override
            public String b() {
                // nullif(?, 0) stores NULL in dbId when the model's dbId is 0, while a dbId of 7
                // is stored as 7. OR ABORT makes a constraint conflict fail this statement rather
                // than replace the existing row.
                return "INSERT OR ABORT INTO `alarm_operate_log_table`(`dbId`,`timestamp`,`opDateTime`,`operate_type`,`operate_second_type`,`operate_value`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void d(e.x.a.f.f_2 statement, Object item) {
                // Placeholders are 1-based and follow the column list above. The three string
                // fields bind NULL when they are null, and the numeric fields are bound as given.
                AlarmOpterateLogModel alarmOpterateLogModel = (AlarmOpterateLogModel) item;
                statement.c.bindLong(1, alarmOpterateLogModel.dbId);
                statement.c.bindLong(2, alarmOpterateLogModel.timestamp);
                String opDateTime = alarmOpterateLogModel.opDateTime;
                if (opDateTime == null) {
                    statement.c.bindNull(3);
                } else {
                    statement.c.bindString(3, opDateTime);
                }
                String operateType = alarmOpterateLogModel.operate_type;
                if (operateType == null) {
                    statement.c.bindNull(4);
                } else {
                    statement.c.bindString(4, operateType);
                }
                String operateSecondType = alarmOpterateLogModel.operate_second_type;
                if (operateSecondType == null) {
                    statement.c.bindNull(5);
                } else {
                    statement.c.bindString(5, operateSecondType);
                }
                statement.c.bindDouble(6, alarmOpterateLogModel.operate_value);
                statement.c.bindLong(7, alarmOpterateLogModel.synced);
            }
        };
        new AtomicBoolean(false);
        this.markSyncedStatement = new e.v.n_2(roomDatabase) {
            @Override
            public String b() {
                return "UPDATE alarm_operate_log_table SET synced=1 where synced=0";
            }
        };
        this.markUnsyncedStatement = new e.v.n_2(roomDatabase) {
            @Override
            public String b() {
                return "UPDATE alarm_operate_log_table SET synced=0 where synced=1";
            }
        };
    }

    /**
     * On each path endTransaction() runs exactly once, and the statement is released on success
     * as on failure.
     */
    public void markAllUnsynced() {
        this.database.assertNotSuspendingTransaction();
        e.x.a.f.f_2 statement = this.markUnsyncedStatement.a();
        // The statement is taken before beginTransaction(), and setTransactionSuccessful() is
        // reached only if the update returns. On an exception, endTransaction() therefore rolls
        // the update back before the error is rethrown.
        this.database.beginTransaction();
        try {
            statement.a();
            this.database.setTransactionSuccessful();
        } catch (Throwable error) {
            this.database.endTransaction();
            this.markUnsyncedStatement.c(statement);
            throw error;
        }
        this.database.endTransaction();
        e.v.n_2 sharedStatement = this.markUnsyncedStatement;
        sharedStatement.c(statement);
    }

    public List<AlarmOpterateLogModel> getUnsynced() {
        e.v.i_2 query = e.v.i_2.e("SELECT * FROM alarm_operate_log_table WHERE synced=0", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = e.v.q.b.b(this.database, query, false);
        try {
            // Each column index is resolved by name once, before the loop, so the mapping depends
            // on the column names and not on their order in SELECT *.
            int dbIdIndex = e.p.c0.a.j(cursor, "dbId");
            int timestampIndex = e.p.c0.a.j(cursor, "timestamp");
            int opDateTimeIndex = e.p.c0.a.j(cursor, "opDateTime");
            int operateTypeIndex = e.p.c0.a.j(cursor, "operate_type");
            int operateSecondTypeIndex = e.p.c0.a.j(cursor, "operate_second_type");
            int operateValueIndex = e.p.c0.a.j(cursor, "operate_value");
            int syncedIndex = e.p.c0.a.j(cursor, "synced");
            // The list is presized to the row count, so an empty result returns an empty list
            // rather than null.
            ArrayList<AlarmOpterateLogModel> list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                AlarmOpterateLogModel model = new AlarmOpterateLogModel();
                model.dbId = cursor.getInt(dbIdIndex);
                model.timestamp = cursor.getLong(timestampIndex);
                model.opDateTime = cursor.getString(opDateTimeIndex);
                model.operate_type = cursor.getString(operateTypeIndex);
                model.operate_second_type = cursor.getString(operateSecondTypeIndex);
                model.operate_value = cursor.getDouble(operateValueIndex);
                model.synced = cursor.getInt(syncedIndex);
                list.add(model);
            }

            return list;
        } finally {
            cursor.close();
            query.p();
        }

    }

    /**
     * The value from insertAdapter.f is returned only after setTransactionSuccessful(). An
     * exception skips that call, so the finally block's endTransaction() rolls the insert back.
     * This method is not declared in OperateLogDao, so callers need this class type to reach it.
     */
    public long insert(AlarmOpterateLogModel alarmOpterateLogModel) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long rowId = this.insertAdapter.f(alarmOpterateLogModel);
            this.database.setTransactionSuccessful();
            return rowId;
        } finally {
            this.database.endTransaction();
        }
    }
}
