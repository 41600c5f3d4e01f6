/*
 * Builds, from one RoomDatabase, the SQL writers for bg_readings_high_low_unit_table. There is an
 * insert adapter and an update adapter that bind a BgreadingHiLoUnitModel's six columns in a fixed
 * order, and two fixed UPDATE statements that move the synced column between 0 and 1. The
 * constructor wires all of them once. The public database, insertionAdapter and updateAdapter
 * fields are aliases of the underscore fields, not separate objects. Each mark method calls a()
 * for its statement before opening the transaction and calls c() with it after ending the
 * transaction. deleteAll passes only the table name to DaoStatements.clear and keeps no statement
 * of its own.
 */
package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.BgreadingHiLoUnitModel;

import androidx.room.RoomDatabase;

import e.v.b;
import e.v.c_2;
import e.v.n_2;
import e.x.a.f.f_2;

/**
 * Writes rows of bg_readings_high_low_unit_table. The mark methods always end with __db.endTransaction(), and
 * they call __db.setTransactionSuccessful() only after their statement returned without throwing.
 */
public final class BgReadingHiLoUnitDaoImpl implements BgReadingHiLoUnitDao {
    /**
     * Same object as __db, assigned at the end of the constructor.
     */
    public final RoomDatabase database;
    /**
     * Points to the same adapter as __insertionAdapterOfBgreadingHiLoUnitModel, and updateAdapter
     * likewise points to the update adapter.
     */
    public final e.v.c_2 insertionAdapter;
    public final e.v.b updateAdapter;
    public final RoomDatabase __db;

    public final c_2 __insertionAdapterOfBgreadingHiLoUnitModel;

    public final b __updateAdapterOfBgreadingHiLoUnitModel;

    public final n_2 __preparedStmtOfMarkAllSynced;

    public final n_2 __preparedStmtOfMarkAllNotSynced;

    public BgReadingHiLoUnitDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBgreadingHiLoUnitModel = new c_2(__db) {
            @Override
            public String b() {
                // nullif(?, 0) stores NULL in dbId when the model's dbId is 0, so dbId 0 inserts
                // NULL while dbId 7 inserts 7. The bind positions in d() must follow this column
                // list.
                return "INSERT OR ABORT INTO `bg_readings_high_low_unit_table`(`dbId`,`highThreshold`,`lowThreshold`,`highAlarmValue`,`unitsOfMeasure`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void d(f_2 stmt,
                               Object object) {
                BgreadingHiLoUnitModel value = (BgreadingHiLoUnitModel) object;
                stmt.c.bindLong(1, value.dbId);
                stmt.c.bindDouble(2, value.highThreshold);
                stmt.c.bindDouble(3, value.lowThreshold);
                stmt.c.bindDouble(4, value.highAlarmValue);
                stmt.c.bindLong(5, value.unitsOfMeasure);
                stmt.c.bindLong(6, value.synced);
            }
        };
        this.__updateAdapterOfBgreadingHiLoUnitModel = new b(__db) {
            @Override
            public String b() {
                // dbId is both set and matched, so the row keeps its key, and the seventh
                // placeholder is the WHERE value.
                return "UPDATE OR ABORT `bg_readings_high_low_unit_table` SET `dbId` = ?,`highThreshold` = ?,`lowThreshold` = ?,`highAlarmValue` = ?,`unitsOfMeasure` = ?,`synced` = ? WHERE `dbId` = ?";
            }

            @Override
            public void d(f_2 stmt,
                               Object object) {
                BgreadingHiLoUnitModel value = (BgreadingHiLoUnitModel) object;
                stmt.c.bindLong(1, value.dbId);
                stmt.c.bindDouble(2, value.highThreshold);
                stmt.c.bindDouble(3, value.lowThreshold);
                stmt.c.bindDouble(4, value.highAlarmValue);
                stmt.c.bindLong(5, value.unitsOfMeasure);
                stmt.c.bindLong(6, value.synced);
                // Same value as position 1, so the update finds the row by the model's own dbId.
                stmt.c.bindLong(7, value.dbId);
            }
        };
        this.__preparedStmtOfMarkAllSynced = new n_2(__db) {
            @Override
            public String b() {
                // Only rows holding exactly 0 change, and a synced value such as 2 is left alone.
                final String _query = "UPDATE bg_readings_high_low_unit_table SET synced=1 where synced=0";
                return _query;
            }
        };
        this.__preparedStmtOfMarkAllNotSynced = new n_2(__db) {
            @Override
            public String b() {
                final String _query = "UPDATE bg_readings_high_low_unit_table SET synced=0 where synced=1";
                return _query;
            }
        };
        this.database = this.__db;
        this.insertionAdapter = this.__insertionAdapterOfBgreadingHiLoUnitModel;
        this.updateAdapter = this.__updateAdapterOfBgreadingHiLoUnitModel;
    }

    public void markAllSynced() {
        __db.assertNotSuspendingTransaction();
        // The statement is taken before beginTransaction(), so if taking it fails no transaction
        // is left open.
        final f_2 _stmt = __preparedStmtOfMarkAllSynced.a();
        __db.beginTransaction();
        try {
            _stmt.a();
            __db.setTransactionSuccessful();
        } catch (Throwable _error) {
            // On failure __db.setTransactionSuccessful() is skipped, __db.endTransaction() still runs, and c(_stmt) is called before
            // the error is rethrown.
            __db.endTransaction();
            __preparedStmtOfMarkAllSynced.c(_stmt);
            throw _error;
        }
        __db.endTransaction();
        // release the statement if it is the cached one
        __preparedStmtOfMarkAllSynced.c(_stmt);
    }

    /**
     * Same order as markAllSynced: take the statement, run it in a transaction, end the
     * transaction, then call c() with the statement on both the success and the failure path.
     */
    public void markAllNotSynced() {
        __db.assertNotSuspendingTransaction();
        final f_2 _stmt = __preparedStmtOfMarkAllNotSynced.a();
        __db.beginTransaction();
        try {
            _stmt.a();
            __db.setTransactionSuccessful();
        } catch (Throwable _error) {
            __db.endTransaction();
            __preparedStmtOfMarkAllNotSynced.c(_stmt);
            throw _error;
        }
        __db.endTransaction();
        // release the statement if it is the cached one
        __preparedStmtOfMarkAllNotSynced.c(_stmt);
    }

    /** Deletes every row of bg_readings_high_low_unit_table. */
    public void deleteAll() {
        // Unlike the mark methods, no prepared statement field is kept for this, and only the
        // table name is passed.
        DaoStatements.clear(this.__db, "bg_readings_high_low_unit_table");
    }
}
