/*
 * Builds the Room database at schema version 13. createOpenHelper wraps an anonymous
 * RoomOpenHelper.Delegate inside the open helper made by the configured factory, and Room calls
 * that delegate's create, open, migrate and validate hooks against the SQLite file. When the file
 * opens, the delegate records the handle and starts the invalidation tracker. The tracker watches
 * the same eleven table names that the create, drop and clear code use. The DAO getters hand this
 * instance to each implementation they build, and clearAllTables deletes every row in one
 * transaction before it checkpoints and vacuums the file.
 */
package melsatro.co.uk.infinivocgm.room_db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.alarm.db.AlarmEventDao;
import app.alarm.db.AlarmEventDaoImpl;
import app.alarm.db.AlarmOperateLogDaoImpl;
import app.alarm.db.BgReadingDao;
import app.alarm.db.BgReadingDao2;
import app.alarm.db.BgReadingHiLoUnitDao;
import app.alarm.db.BgReadingHiLoUnitDaoImpl;
import app.alarm.db.CarbsEventDao;
import app.alarm.db.CarbsEventDaoImpl;
import app.alarm.db.CarbsEventDaoImpl2;
import app.alarm.db.CgmSessionDao;
import app.alarm.db.DaoMarker;
import app.alarm.db.DbQueryMarker;
import app.alarm.db.DevicePowerLowDao;
import app.alarm.db.NoCalibrationBgDaoImpl;
import app.alarm.db.OperateLogDao;
import app.alarm.db.PatientAlarmDao;
import app.alarm.db.PatientInsulinEventDao;
import app.alarm.db.PatientInsulinEventDaoImpl;
import app.alarm.db.PatientMedicationDao;
import app.alarm.db.PatientSportsEventDao;
import app.alarm.db.PatientSportsEventDaoImpl;
import app.alarm.db.PowerLowDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Ties the eleven tables together. createAllTables() creates them, dropAllTables() drops them, and
 * validateMigration() checks their shape.
 * Each DAO getter creates its implementation at most once per database instance.
 */
public final class InfinovoDb_Impl extends InfinovoDb {

    /**
     * Each of the twelve fields stays null until its getter first runs, then keeps the single
     * object that getter built. Volatile lets the getters' unlocked first read see a fully
     * constructed object published by another thread.
     */
    public volatile BgReadingDao bgReadingDao;
    public volatile PatientSportsEventDao patientSportsEventDao;
    public volatile PatientInsulinEventDao patientInsulinEventDao;
    public volatile CarbsEventDao carbsEventDao;
    public volatile AlarmEventDao alarmEventDao;
    /**
     * Holds a PatientMedicationDao, built by dbQueryMarker().
     */
    public volatile DbQueryMarker dbQueryMarker;
    /**
     * Holds its own PatientSportsEventDaoImpl, built by daoMarker(). It is a separate object from
     * the one in patientSportsEventDao, although both are of that class.
     */
    public volatile DaoMarker daoMarker;
    public volatile BgReadingHiLoUnitDao bgReadingHiLoUnitDao;
    /**
     * Holds a NoCalibrationBgDaoImpl, built by patientAlarmDao().
     */
    public volatile PatientAlarmDao patientAlarmDao;
    public volatile OperateLogDao operateLogDao;
    public volatile PowerLowDao powerLowDao;
    /**
     * Holds a CarbsEventDaoImpl2, built by sessionDao().
     */
    public volatile CgmSessionDao sessionDao;

    /**
     * Returns the factory's open helper, not the RoomOpenHelper itself. The RoomOpenHelper is
     * installed only as that helper's callback, so every create, open and upgrade of the file
     * passes through the delegate below.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version given to the delegate is 13. The first hash string after the delegate is the
        // same text that createAllTables writes into room_master_table, so a schema change must
        // update both together or the stored identity no longer matches.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
            // Runs on a brand-new file. Every statement uses IF NOT EXISTS, so a table that is
            // already present is left untouched and raises no error.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every statement below goes through the wrapper's field c, the database itself.
                e.x.a.f.a frameworkDb = new e.x.a.f.a(db);
                // This table has no generated key: time is the primary key, so two readings stored
                // with the same time value collide. Flag-like columns such as isSynced are plain
                // INTEGER NOT NULL.
                frameworkDb.c.execSQL("CREATE TABLE IF NOT EXISTS `bg_readings_table` (`time` INTEGER NOT NULL, `timeString` TEXT, `dateStr` TEXT, `value` REAL NOT NULL, `id` TEXT, `byteArray` TEXT, `patientId` TEXT, `rawValue` INTEGER NOT NULL, `sensorId` TEXT, `transmitterId` TEXT, `unitsOfMeasure` TEXT, `trend` REAL NOT NULL, `sessionId` INTEGER NOT NULL, `idWithinSession` INTEGER NOT NULL, `readingCurrent` REAL NOT NULL, `isCalibration` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `isAbnormal` INTEGER NOT NULL, `isWaitShow` INTEGER NOT NULL, `isGetInHistory` INTEGER NOT NULL, PRIMARY KEY(`time`))");
                frameworkDb.c.execSQL("CREATE TABLE IF NOT EXISTS `cgm_session_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `expectedCalibrationTime` INTEGER NOT NULL, `calibrationTime` INTEGER NOT NULL, `calibrationPerformed` INTEGER NOT NULL, `transmitterId` TEXT, `sensorId` TEXT, `transmitterMac` TEXT, `transmitterFirmwareVersion` TEXT, `transmitterSoftwareVersion` TEXT)");
                // From here most event tables follow one pattern: an autoincrement dbId key plus
                // synced, transmitterId, sessionId and startTime columns. Their id stays a
                // nullable TEXT column, separate from the key.
                frameworkDb.c.execSQL("CREATE TABLE IF NOT EXISTS `patient_carbs_events` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `nearestBgValue` REAL NOT NULL, `carbs` REAL NOT NULL, `date` TEXT, `id` TEXT, `mealType` INTEGER NOT NULL, `mealTypeName` TEXT, `pid` TEXT, `type` TEXT, `synced` INTEGER NOT NULL, `transmitterId` TEXT, `sessionId` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `dateStr` TEXT, `addOrEditOrDelFlag` INTEGER NOT NULL)");
                frameworkDb.c.execSQL("CREATE TABLE IF NOT EXISTS `patient_insulin_events` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `nearestBgValue` REAL NOT NULL, `date` TEXT, `id` TEXT, `insulinType` TEXT, `insulinTypeName` TEXT, `pid` TEXT, `type` TEXT, `value` REAL NOT NULL, `synced` INTEGER NOT NULL, `transmitterId` TEXT, `sessionId` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `addOrEditOrDelFlag` INTEGER NOT NULL, `dateStr` TEXT)");
                frameworkDb.c.execSQL("CREATE TABLE IF NOT EXISTS `patient_alarms_events` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `bgReading` REAL NOT NULL, `date` TEXT, `id` TEXT, `pid` TEXT, `alarmType` INTEGER NOT NULL, `synced` INTEGER NOT NULL, `isSnoozed` INTEGER NOT NULL, `snoozeTime` INTEGER NOT NULL, `isDismissed` INTEGER NOT NULL, `alarmHappenTime` INTEGER NOT NULL, `snoozeDuration` INTEGER NOT NULL, `transmitterId` TEXT, `sessionId` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `isHistory` INTEGER NOT NULL, `isAlarmed` INTEGER NOT NULL, `dateStr` TEXT)");
                frameworkDb.c.execSQL("CREATE TABLE IF NOT EXISTS `patient_medication_events` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `nearestBgValue` REAL NOT NULL, `medicationName` TEXT, `amount` REAL NOT NULL, `date` TEXT, `id` TEXT, `pid` TEXT, `type` TEXT, `medicationType` TEXT, `medicationTypeName` TEXT, `synced` INTEGER NOT NULL, `transmitterId` TEXT, `sessionId` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `addOrEditOrDelFlag` INTEGER NOT NULL, `dateStr` TEXT)");
                frameworkDb.c.execSQL("CREATE TABLE IF NOT EXISTS `patient_sports_events` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `nearestBgValue` REAL NOT NULL, `steps` INTEGER NOT NULL, `date` TEXT, `id` TEXT, `pid` TEXT, `type` TEXT, `sportType` TEXT, `sportTypeName` TEXT, `synced` INTEGER NOT NULL, `transmitterId` TEXT, `sessionId` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `addOrEditOrDelFlag` INTEGER NOT NULL, `dateStr` TEXT)");
                // Here unitsOfMeasure is INTEGER NOT NULL, while the column of the same name in
                // bg_readings_table is nullable TEXT.
                frameworkDb.c.execSQL("CREATE TABLE IF NOT EXISTS `bg_readings_high_low_unit_table` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `highThreshold` REAL NOT NULL, `lowThreshold` REAL NOT NULL, `highAlarmValue` REAL NOT NULL, `unitsOfMeasure` INTEGER NOT NULL, `synced` INTEGER NOT NULL)");
                // Unlike the five patient_* event tables, this one has no dateStr column.
                frameworkDb.c.execSQL("CREATE TABLE IF NOT EXISTS `no_calibration_bg_events` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `nearestBgValue` REAL NOT NULL, `noCalibrationBgName` TEXT, `amount` REAL NOT NULL, `date` TEXT, `id` TEXT, `pid` TEXT, `type` TEXT, `noCalibrationBgType` TEXT, `noCalibrationBgTypeName` TEXT, `synced` INTEGER NOT NULL, `transmitterId` TEXT, `sessionId` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `addOrEditOrDelFlag` INTEGER NOT NULL)");
                frameworkDb.c.execSQL("CREATE TABLE IF NOT EXISTS `alarm_operate_log_table` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `opDateTime` TEXT, `operate_type` TEXT, `operate_second_type` TEXT, `operate_value` REAL NOT NULL, `synced` INTEGER NOT NULL)");
                frameworkDb.c.execSQL("CREATE TABLE IF NOT EXISTS `device_power_low_table` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `transmitterId` TEXT, `startTime` INTEGER NOT NULL, `startTimeString` TEXT, `readTime` TEXT, `country` TEXT, `power` TEXT, `usedDay` INTEGER NOT NULL, `usedHour` INTEGER NOT NULL, `synced` INTEGER NOT NULL)");
                // room_master_table is created after the entity tables and is the only table that
                // dropAllTables leaves in place.
                frameworkDb.c.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps a single row, so running creation again
                // overwrites the stored hash instead of adding a second row.
                frameworkDb.c.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1171ca99d522047d765dba002a609ddf')");
            }

            // Drops the eleven entity tables in creation order, and IF EXISTS makes a missing
            // table a no-op. None of the CREATE statements declares REFERENCES, so the order
            // carries no dependency.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                e.x.a.f.a frameworkDb = new e.x.a.f.a(db);
                frameworkDb.c.execSQL("DROP TABLE IF EXISTS `bg_readings_table`");
                frameworkDb.c.execSQL("DROP TABLE IF EXISTS `cgm_session_table`");
                frameworkDb.c.execSQL("DROP TABLE IF EXISTS `patient_carbs_events`");
                frameworkDb.c.execSQL("DROP TABLE IF EXISTS `patient_insulin_events`");
                frameworkDb.c.execSQL("DROP TABLE IF EXISTS `patient_alarms_events`");
                frameworkDb.c.execSQL("DROP TABLE IF EXISTS `patient_medication_events`");
                frameworkDb.c.execSQL("DROP TABLE IF EXISTS `patient_sports_events`");
                frameworkDb.c.execSQL("DROP TABLE IF EXISTS `bg_readings_high_low_unit_table`");
                frameworkDb.c.execSQL("DROP TABLE IF EXISTS `no_calibration_bg_events`");
                frameworkDb.c.execSQL("DROP TABLE IF EXISTS `alarm_operate_log_table`");
                frameworkDb.c.execSQL("DROP TABLE IF EXISTS `device_power_low_table`");
            }

            // Passes the new database to each registered RoomDatabase.Callback in list order.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // The callbacks come from the enclosing database instance, and onOpen reads the
                // same list.
                List<RoomDatabase.Callback> list = InfinovoDb_Impl.this.mCallbacks;
                // A null list is allowed and skips the loop.
                if (list != null) {
                    // The size is read once, so a callback added to the list during the loop is
                    // not called in this pass.
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        InfinovoDb_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The handle is stored before the tracker is set up and before the registered entries run, so both
                // already find it on this instance.
                InfinovoDb_Impl.this.mDatabase = db;
                InfinovoDb_Impl.this.internalInitInvalidationTracker(db);
                List<RoomDatabase.Callback> list = InfinovoDb_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        InfinovoDb_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            // Nothing runs after migrations; this hook is empty.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // Runs before migration steps are applied to an existing file. Its only work is the
            // static call below on the same handle.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                e.v.q.b.a(db);
            }

            // Checks every table against the schema this version expects.
            @Override
            public void validateMigration(SupportSQLiteDatabase db) {
                // Each map is keyed by column name and sized to that table's column count, here
                // 21. In every entry the boolean is true exactly where the CREATE statement says
                // NOT NULL, and the last number is 1 only on the primary-key column. For example,
                // time is INTEGER, true, 1 and timeString is TEXT, false, 0. Because entries are
                // keyed by name, their order does not matter.
                HashMap hashMap = new HashMap(21);
                hashMap.put("time", new e.v.q.d_2.a("time", "INTEGER", true, 1));
                hashMap.put("timeString", new e.v.q.d_2.a("timeString", "TEXT", false, 0));
                hashMap.put("dateStr", new e.v.q.d_2.a("dateStr", "TEXT", false, 0));
                hashMap.put("value", new e.v.q.d_2.a("value", "REAL", true, 0));
                hashMap.put("id", new e.v.q.d_2.a("id", "TEXT", false, 0));
                hashMap.put("byteArray", new e.v.q.d_2.a("byteArray", "TEXT", false, 0));
                hashMap.put("patientId", new e.v.q.d_2.a("patientId", "TEXT", false, 0));
                hashMap.put("rawValue", new e.v.q.d_2.a("rawValue", "INTEGER", true, 0));
                hashMap.put("sensorId", new e.v.q.d_2.a("sensorId", "TEXT", false, 0));
                hashMap.put("transmitterId", new e.v.q.d_2.a("transmitterId", "TEXT", false, 0));
                hashMap.put("unitsOfMeasure", new e.v.q.d_2.a("unitsOfMeasure", "TEXT", false, 0));
                hashMap.put("trend", new e.v.q.d_2.a("trend", "REAL", true, 0));
                hashMap.put("sessionId", new e.v.q.d_2.a("sessionId", "INTEGER", true, 0));
                hashMap.put("idWithinSession", new e.v.q.d_2.a("idWithinSession", "INTEGER", true, 0));
                hashMap.put("readingCurrent", new e.v.q.d_2.a("readingCurrent", "REAL", true, 0));
                hashMap.put("isCalibration", new e.v.q.d_2.a("isCalibration", "INTEGER", true, 0));
                hashMap.put("isSynced", new e.v.q.d_2.a("isSynced", "INTEGER", true, 0));
                hashMap.put("startTime", new e.v.q.d_2.a("startTime", "INTEGER", true, 0));
                hashMap.put("isAbnormal", new e.v.q.d_2.a("isAbnormal", "INTEGER", true, 0));
                hashMap.put("isWaitShow", new e.v.q.d_2.a("isWaitShow", "INTEGER", true, 0));
                hashMap.put("isGetInHistory", new e.v.q.d_2.a("isGetInHistory", "INTEGER", true, 0));
                // The expected value pairs the table name and the column map with two empty
                // HashSet arguments.
                e.v.q.d_2 expected = new e.v.q.d_2("bg_readings_table", hashMap, new HashSet(0), new HashSet(0));
                // The found value comes from the static a call on the open handle with the same
                // table name. The equals call below decides whether the table passes.
                e.v.q.d_2 found = e.v.q.d_2.a(db, "bg_readings_table");
                // A mismatch throws IllegalStateException with both values printed in the message.
                // The method stops there, so the tables after the first failing one are not
                // checked in that run.
                if (!expected.equals(found)) {
                    throw new IllegalStateException("Migration didn't properly handle bg_readings_table(melsatro.co.uk.infinivocgm.models.auth.BgReading).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                // cgm_session_table has 11 columns and is keyed by the autoincrement id.
                HashMap hashMap2 = new HashMap(11);
                hashMap2.put("id", new e.v.q.d_2.a("id", "INTEGER", true, 1));
                hashMap2.put("startTime", new e.v.q.d_2.a("startTime", "INTEGER", true, 0));
                hashMap2.put("endTime", new e.v.q.d_2.a("endTime", "INTEGER", true, 0));
                hashMap2.put("expectedCalibrationTime", new e.v.q.d_2.a("expectedCalibrationTime", "INTEGER", true, 0));
                hashMap2.put("calibrationTime", new e.v.q.d_2.a("calibrationTime", "INTEGER", true, 0));
                hashMap2.put("calibrationPerformed", new e.v.q.d_2.a("calibrationPerformed", "INTEGER", true, 0));
                hashMap2.put("transmitterId", new e.v.q.d_2.a("transmitterId", "TEXT", false, 0));
                hashMap2.put("sensorId", new e.v.q.d_2.a("sensorId", "TEXT", false, 0));
                hashMap2.put("transmitterMac", new e.v.q.d_2.a("transmitterMac", "TEXT", false, 0));
                hashMap2.put("transmitterFirmwareVersion", new e.v.q.d_2.a("transmitterFirmwareVersion", "TEXT", false, 0));
                hashMap2.put("transmitterSoftwareVersion", new e.v.q.d_2.a("transmitterSoftwareVersion", "TEXT", false, 0));
                e.v.q.d_2 expected2 = new e.v.q.d_2("cgm_session_table", hashMap2, new HashSet(0), new HashSet(0));
                e.v.q.d_2 found2 = e.v.q.d_2.a(db, "cgm_session_table");
                if (!expected2.equals(found2)) {
                    throw new IllegalStateException("Migration didn't properly handle cgm_session_table(melsatro.co.uk.infinivocgm.models.CgmSessionModel).\n Expected:\n" + expected2 + "\n Found:\n" + found2);
                }
                // patient_carbs_events has 16 columns and is keyed by dbId.
                HashMap hashMap3 = new HashMap(16);
                hashMap3.put("dbId", new e.v.q.d_2.a("dbId", "INTEGER", true, 1));
                hashMap3.put("timestamp", new e.v.q.d_2.a("timestamp", "INTEGER", true, 0));
                hashMap3.put("nearestBgValue", new e.v.q.d_2.a("nearestBgValue", "REAL", true, 0));
                hashMap3.put("carbs", new e.v.q.d_2.a("carbs", "REAL", true, 0));
                hashMap3.put("date", new e.v.q.d_2.a("date", "TEXT", false, 0));
                hashMap3.put("id", new e.v.q.d_2.a("id", "TEXT", false, 0));
                hashMap3.put("mealType", new e.v.q.d_2.a("mealType", "INTEGER", true, 0));
                hashMap3.put("mealTypeName", new e.v.q.d_2.a("mealTypeName", "TEXT", false, 0));
                hashMap3.put("pid", new e.v.q.d_2.a("pid", "TEXT", false, 0));
                hashMap3.put("type", new e.v.q.d_2.a("type", "TEXT", false, 0));
                hashMap3.put("synced", new e.v.q.d_2.a("synced", "INTEGER", true, 0));
                hashMap3.put("transmitterId", new e.v.q.d_2.a("transmitterId", "TEXT", false, 0));
                hashMap3.put("sessionId", new e.v.q.d_2.a("sessionId", "INTEGER", true, 0));
                hashMap3.put("startTime", new e.v.q.d_2.a("startTime", "INTEGER", true, 0));
                hashMap3.put("dateStr", new e.v.q.d_2.a("dateStr", "TEXT", false, 0));
                hashMap3.put("addOrEditOrDelFlag", new e.v.q.d_2.a("addOrEditOrDelFlag", "INTEGER", true, 0));
                e.v.q.d_2 expected3 = new e.v.q.d_2("patient_carbs_events", hashMap3, new HashSet(0), new HashSet(0));
                e.v.q.d_2 found3 = e.v.q.d_2.a(db, "patient_carbs_events");
                if (!expected3.equals(found3)) {
                    throw new IllegalStateException("Migration didn't properly handle patient_carbs_events(melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent).\n Expected:\n" + expected3 + "\n Found:\n" + found3);
                }
                // patient_insulin_events also has 16 columns. Its CREATE statement lists
                // addOrEditOrDelFlag before dateStr, the reverse of the carbs table, which does
                // not matter because entries are looked up by name.
                HashMap hashMap4 = new HashMap(16);
                hashMap4.put("dbId", new e.v.q.d_2.a("dbId", "INTEGER", true, 1));
                hashMap4.put("timestamp", new e.v.q.d_2.a("timestamp", "INTEGER", true, 0));
                hashMap4.put("nearestBgValue", new e.v.q.d_2.a("nearestBgValue", "REAL", true, 0));
                hashMap4.put("date", new e.v.q.d_2.a("date", "TEXT", false, 0));
                hashMap4.put("id", new e.v.q.d_2.a("id", "TEXT", false, 0));
                hashMap4.put("insulinType", new e.v.q.d_2.a("insulinType", "TEXT", false, 0));
                hashMap4.put("insulinTypeName", new e.v.q.d_2.a("insulinTypeName", "TEXT", false, 0));
                hashMap4.put("pid", new e.v.q.d_2.a("pid", "TEXT", false, 0));
                hashMap4.put("type", new e.v.q.d_2.a("type", "TEXT", false, 0));
                hashMap4.put("value", new e.v.q.d_2.a("value", "REAL", true, 0));
                hashMap4.put("synced", new e.v.q.d_2.a("synced", "INTEGER", true, 0));
                hashMap4.put("transmitterId", new e.v.q.d_2.a("transmitterId", "TEXT", false, 0));
                hashMap4.put("sessionId", new e.v.q.d_2.a("sessionId", "INTEGER", true, 0));
                hashMap4.put("startTime", new e.v.q.d_2.a("startTime", "INTEGER", true, 0));
                hashMap4.put("addOrEditOrDelFlag", new e.v.q.d_2.a("addOrEditOrDelFlag", "INTEGER", true, 0));
                hashMap4.put("dateStr", new e.v.q.d_2.a("dateStr", "TEXT", false, 0));
                e.v.q.d_2 expected4 = new e.v.q.d_2("patient_insulin_events", hashMap4, new HashSet(0), new HashSet(0));
                e.v.q.d_2 found4 = e.v.q.d_2.a(db, "patient_insulin_events");
                if (!expected4.equals(found4)) {
                    throw new IllegalStateException("Migration didn't properly handle patient_insulin_events(melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent).\n Expected:\n" + expected4 + "\n Found:\n" + found4);
                }
                // patient_alarms_events has 19 columns. It has no addOrEditOrDelFlag but adds the
                // snooze, dismiss, history and alarmed columns.
                HashMap hashMap5 = new HashMap(19);
                hashMap5.put("dbId", new e.v.q.d_2.a("dbId", "INTEGER", true, 1));
                hashMap5.put("timestamp", new e.v.q.d_2.a("timestamp", "INTEGER", true, 0));
                hashMap5.put("bgReading", new e.v.q.d_2.a("bgReading", "REAL", true, 0));
                hashMap5.put("date", new e.v.q.d_2.a("date", "TEXT", false, 0));
                hashMap5.put("id", new e.v.q.d_2.a("id", "TEXT", false, 0));
                hashMap5.put("pid", new e.v.q.d_2.a("pid", "TEXT", false, 0));
                hashMap5.put("alarmType", new e.v.q.d_2.a("alarmType", "INTEGER", true, 0));
                hashMap5.put("synced", new e.v.q.d_2.a("synced", "INTEGER", true, 0));
                hashMap5.put("isSnoozed", new e.v.q.d_2.a("isSnoozed", "INTEGER", true, 0));
                hashMap5.put("snoozeTime", new e.v.q.d_2.a("snoozeTime", "INTEGER", true, 0));
                hashMap5.put("isDismissed", new e.v.q.d_2.a("isDismissed", "INTEGER", true, 0));
                hashMap5.put("alarmHappenTime", new e.v.q.d_2.a("alarmHappenTime", "INTEGER", true, 0));
                hashMap5.put("snoozeDuration", new e.v.q.d_2.a("snoozeDuration", "INTEGER", true, 0));
                hashMap5.put("transmitterId", new e.v.q.d_2.a("transmitterId", "TEXT", false, 0));
                hashMap5.put("sessionId", new e.v.q.d_2.a("sessionId", "INTEGER", true, 0));
                hashMap5.put("startTime", new e.v.q.d_2.a("startTime", "INTEGER", true, 0));
                hashMap5.put("isHistory", new e.v.q.d_2.a("isHistory", "INTEGER", true, 0));
                hashMap5.put("isAlarmed", new e.v.q.d_2.a("isAlarmed", "INTEGER", true, 0));
                hashMap5.put("dateStr", new e.v.q.d_2.a("dateStr", "TEXT", false, 0));
                e.v.q.d_2 expected5 = new e.v.q.d_2("patient_alarms_events", hashMap5, new HashSet(0), new HashSet(0));
                e.v.q.d_2 found5 = e.v.q.d_2.a(db, "patient_alarms_events");
                if (!expected5.equals(found5)) {
                    throw new IllegalStateException("Migration didn't properly handle patient_alarms_events(melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent).\n Expected:\n" + expected5 + "\n Found:\n" + found5);
                }
                // patient_medication_events has 17 columns.
                HashMap hashMap6 = new HashMap(17);
                hashMap6.put("dbId", new e.v.q.d_2.a("dbId", "INTEGER", true, 1));
                hashMap6.put("timestamp", new e.v.q.d_2.a("timestamp", "INTEGER", true, 0));
                hashMap6.put("nearestBgValue", new e.v.q.d_2.a("nearestBgValue", "REAL", true, 0));
                hashMap6.put("medicationName", new e.v.q.d_2.a("medicationName", "TEXT", false, 0));
                hashMap6.put("amount", new e.v.q.d_2.a("amount", "REAL", true, 0));
                hashMap6.put("date", new e.v.q.d_2.a("date", "TEXT", false, 0));
                hashMap6.put("id", new e.v.q.d_2.a("id", "TEXT", false, 0));
                hashMap6.put("pid", new e.v.q.d_2.a("pid", "TEXT", false, 0));
                hashMap6.put("type", new e.v.q.d_2.a("type", "TEXT", false, 0));
                hashMap6.put("medicationType", new e.v.q.d_2.a("medicationType", "TEXT", false, 0));
                hashMap6.put("medicationTypeName", new e.v.q.d_2.a("medicationTypeName", "TEXT", false, 0));
                hashMap6.put("synced", new e.v.q.d_2.a("synced", "INTEGER", true, 0));
                hashMap6.put("transmitterId", new e.v.q.d_2.a("transmitterId", "TEXT", false, 0));
                hashMap6.put("sessionId", new e.v.q.d_2.a("sessionId", "INTEGER", true, 0));
                hashMap6.put("startTime", new e.v.q.d_2.a("startTime", "INTEGER", true, 0));
                hashMap6.put("addOrEditOrDelFlag", new e.v.q.d_2.a("addOrEditOrDelFlag", "INTEGER", true, 0));
                hashMap6.put("dateStr", new e.v.q.d_2.a("dateStr", "TEXT", false, 0));
                e.v.q.d_2 expected6 = new e.v.q.d_2("patient_medication_events", hashMap6, new HashSet(0), new HashSet(0));
                e.v.q.d_2 found6 = e.v.q.d_2.a(db, "patient_medication_events");
                if (!expected6.equals(found6)) {
                    throw new IllegalStateException("Migration didn't properly handle patient_medication_events(melsatro.co.uk.infinivocgm.models.auth.PatientMedicationEvent).\n Expected:\n" + expected6 + "\n Found:\n" + found6);
                }
                // patient_sports_events has 16 columns, with steps as INTEGER NOT NULL.
                HashMap hashMap7 = new HashMap(16);
                hashMap7.put("dbId", new e.v.q.d_2.a("dbId", "INTEGER", true, 1));
                hashMap7.put("timestamp", new e.v.q.d_2.a("timestamp", "INTEGER", true, 0));
                hashMap7.put("nearestBgValue", new e.v.q.d_2.a("nearestBgValue", "REAL", true, 0));
                hashMap7.put("steps", new e.v.q.d_2.a("steps", "INTEGER", true, 0));
                hashMap7.put("date", new e.v.q.d_2.a("date", "TEXT", false, 0));
                hashMap7.put("id", new e.v.q.d_2.a("id", "TEXT", false, 0));
                hashMap7.put("pid", new e.v.q.d_2.a("pid", "TEXT", false, 0));
                hashMap7.put("type", new e.v.q.d_2.a("type", "TEXT", false, 0));
                hashMap7.put("sportType", new e.v.q.d_2.a("sportType", "TEXT", false, 0));
                hashMap7.put("sportTypeName", new e.v.q.d_2.a("sportTypeName", "TEXT", false, 0));
                hashMap7.put("synced", new e.v.q.d_2.a("synced", "INTEGER", true, 0));
                hashMap7.put("transmitterId", new e.v.q.d_2.a("transmitterId", "TEXT", false, 0));
                hashMap7.put("sessionId", new e.v.q.d_2.a("sessionId", "INTEGER", true, 0));
                hashMap7.put("startTime", new e.v.q.d_2.a("startTime", "INTEGER", true, 0));
                hashMap7.put("addOrEditOrDelFlag", new e.v.q.d_2.a("addOrEditOrDelFlag", "INTEGER", true, 0));
                hashMap7.put("dateStr", new e.v.q.d_2.a("dateStr", "TEXT", false, 0));
                e.v.q.d_2 expected7 = new e.v.q.d_2("patient_sports_events", hashMap7, new HashSet(0), new HashSet(0));
                e.v.q.d_2 found7 = e.v.q.d_2.a(db, "patient_sports_events");
                if (!expected7.equals(found7)) {
                    throw new IllegalStateException("Migration didn't properly handle patient_sports_events(melsatro.co.uk.infinivocgm.models.auth.PatientSportsEvent).\n Expected:\n" + expected7 + "\n Found:\n" + found7);
                }
                // bg_readings_high_low_unit_table has 6 columns, all NOT NULL, and unitsOfMeasure
                // is expected as INTEGER here.
                HashMap hashMap8 = new HashMap(6);
                hashMap8.put("dbId", new e.v.q.d_2.a("dbId", "INTEGER", true, 1));
                hashMap8.put("highThreshold", new e.v.q.d_2.a("highThreshold", "REAL", true, 0));
                hashMap8.put("lowThreshold", new e.v.q.d_2.a("lowThreshold", "REAL", true, 0));
                hashMap8.put("highAlarmValue", new e.v.q.d_2.a("highAlarmValue", "REAL", true, 0));
                hashMap8.put("unitsOfMeasure", new e.v.q.d_2.a("unitsOfMeasure", "INTEGER", true, 0));
                hashMap8.put("synced", new e.v.q.d_2.a("synced", "INTEGER", true, 0));
                e.v.q.d_2 expected8 = new e.v.q.d_2("bg_readings_high_low_unit_table", hashMap8, new HashSet(0), new HashSet(0));
                e.v.q.d_2 found8 = e.v.q.d_2.a(db, "bg_readings_high_low_unit_table");
                if (!expected8.equals(found8)) {
                    throw new IllegalStateException("Migration didn't properly handle bg_readings_high_low_unit_table(melsatro.co.uk.infinivocgm.models.auth.BgreadingHiLoUnitModel).\n Expected:\n" + expected8 + "\n Found:\n" + found8);
                }
                // no_calibration_bg_events has 16 columns and, matching its CREATE statement, no
                // dateStr entry.
                HashMap hashMap9 = new HashMap(16);
                hashMap9.put("dbId", new e.v.q.d_2.a("dbId", "INTEGER", true, 1));
                hashMap9.put("timestamp", new e.v.q.d_2.a("timestamp", "INTEGER", true, 0));
                hashMap9.put("nearestBgValue", new e.v.q.d_2.a("nearestBgValue", "REAL", true, 0));
                hashMap9.put("noCalibrationBgName", new e.v.q.d_2.a("noCalibrationBgName", "TEXT", false, 0));
                hashMap9.put("amount", new e.v.q.d_2.a("amount", "REAL", true, 0));
                hashMap9.put("date", new e.v.q.d_2.a("date", "TEXT", false, 0));
                hashMap9.put("id", new e.v.q.d_2.a("id", "TEXT", false, 0));
                hashMap9.put("pid", new e.v.q.d_2.a("pid", "TEXT", false, 0));
                hashMap9.put("type", new e.v.q.d_2.a("type", "TEXT", false, 0));
                hashMap9.put("noCalibrationBgType", new e.v.q.d_2.a("noCalibrationBgType", "TEXT", false, 0));
                hashMap9.put("noCalibrationBgTypeName", new e.v.q.d_2.a("noCalibrationBgTypeName", "TEXT", false, 0));
                hashMap9.put("synced", new e.v.q.d_2.a("synced", "INTEGER", true, 0));
                hashMap9.put("transmitterId", new e.v.q.d_2.a("transmitterId", "TEXT", false, 0));
                hashMap9.put("sessionId", new e.v.q.d_2.a("sessionId", "INTEGER", true, 0));
                hashMap9.put("startTime", new e.v.q.d_2.a("startTime", "INTEGER", true, 0));
                hashMap9.put("addOrEditOrDelFlag", new e.v.q.d_2.a("addOrEditOrDelFlag", "INTEGER", true, 0));
                e.v.q.d_2 expected9 = new e.v.q.d_2("no_calibration_bg_events", hashMap9, new HashSet(0), new HashSet(0));
                e.v.q.d_2 found9 = e.v.q.d_2.a(db, "no_calibration_bg_events");
                if (!expected9.equals(found9)) {
                    throw new IllegalStateException("Migration didn't properly handle no_calibration_bg_events(melsatro.co.uk.infinivocgm.models.auth.PatientNoCalibrationBg).\n Expected:\n" + expected9 + "\n Found:\n" + found9);
                }
                // alarm_operate_log_table has 7 columns. Its operate_* names contain underscores,
                // and the map keys must match them exactly.
                HashMap hashMap10 = new HashMap(7);
                hashMap10.put("dbId", new e.v.q.d_2.a("dbId", "INTEGER", true, 1));
                hashMap10.put("timestamp", new e.v.q.d_2.a("timestamp", "INTEGER", true, 0));
                hashMap10.put("opDateTime", new e.v.q.d_2.a("opDateTime", "TEXT", false, 0));
                hashMap10.put("operate_type", new e.v.q.d_2.a("operate_type", "TEXT", false, 0));
                hashMap10.put("operate_second_type", new e.v.q.d_2.a("operate_second_type", "TEXT", false, 0));
                hashMap10.put("operate_value", new e.v.q.d_2.a("operate_value", "REAL", true, 0));
                hashMap10.put("synced", new e.v.q.d_2.a("synced", "INTEGER", true, 0));
                e.v.q.d_2 expected10 = new e.v.q.d_2("alarm_operate_log_table", hashMap10, new HashSet(0), new HashSet(0));
                e.v.q.d_2 found10 = e.v.q.d_2.a(db, "alarm_operate_log_table");
                if (!expected10.equals(found10)) {
                    throw new IllegalStateException("Migration didn't properly handle alarm_operate_log_table(melsatro.co.uk.infinivocgm.models.auth.AlarmOpterateLogModel).\n Expected:\n" + expected10 + "\n Found:\n" + found10);
                }
                // device_power_low_table has 10 columns.
                HashMap hashMap11 = new HashMap(10);
                hashMap11.put("dbId", new e.v.q.d_2.a("dbId", "INTEGER", true, 1));
                hashMap11.put("transmitterId", new e.v.q.d_2.a("transmitterId", "TEXT", false, 0));
                hashMap11.put("startTime", new e.v.q.d_2.a("startTime", "INTEGER", true, 0));
                hashMap11.put("startTimeString", new e.v.q.d_2.a("startTimeString", "TEXT", false, 0));
                hashMap11.put("readTime", new e.v.q.d_2.a("readTime", "TEXT", false, 0));
                hashMap11.put("country", new e.v.q.d_2.a("country", "TEXT", false, 0));
                hashMap11.put("power", new e.v.q.d_2.a("power", "TEXT", false, 0));
                hashMap11.put("usedDay", new e.v.q.d_2.a("usedDay", "INTEGER", true, 0));
                hashMap11.put("usedHour", new e.v.q.d_2.a("usedHour", "INTEGER", true, 0));
                hashMap11.put("synced", new e.v.q.d_2.a("synced", "INTEGER", true, 0));
                e.v.q.d_2 expected11 = new e.v.q.d_2("device_power_low_table", hashMap11, new HashSet(0), new HashSet(0));
                e.v.q.d_2 found11 = e.v.q.d_2.a(db, "device_power_low_table");
                // The last check is inverted: a match returns normally, which is the only way
                // validation passes, and a mismatch falls through to the throw.
                if (expected11.equals(found11)) {
                    return;
                }
                throw new IllegalStateException("Migration didn't properly handle device_power_low_table(melsatro.co.uk.infinivocgm.models.auth.DevicePowerLowModel).\n Expected:\n" + expected11 + "\n Found:\n" + found11);
            }
        }, "1171ca99d522047d765dba002a609ddf", "5f7a48353bb874855fcae75303922f62");
        // The context and the name come straight from the configuration Room built for this
        // database.
        Context context = configuration.context;
        String str = configuration.name;
        // A null context ends here with IllegalArgumentException, before any helper is created.
        if (context != null) {
            // Setting the RoomOpenHelper as the callback makes the factory's helper forward
            // lifecycle events to the delegate. A null name in
            // SupportSQLiteOpenHelper.Configuration gives an in-memory database instead of a file.
            return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(str).callback(openHelper).build());
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    /**
     * Both maps passed to the tracker are empty, so no shadow or view tables are registered.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Only the eleven names listed here can be observed for changes. The list matches the
        // tables created above, so a new table must be added here too.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "bg_readings_table", "cgm_session_table", "patient_carbs_events", "patient_insulin_events", "patient_alarms_events", "patient_medication_events", "patient_sports_events", "bg_readings_high_low_unit_table", "no_calibration_bg_events", "alarm_operate_log_table", "device_power_low_table");
    }

    /**
     * Creates the AlarmOperateLogDaoImpl lazily with double-checked locking. For example, two
     * threads call this at once while the field is null: both miss the fast path, the first one
     * inside the lock builds the object, and the second finds it set and reuses it.
     */
    @Override
    public OperateLogDao operateLogDao() {
        OperateLogDao operateLogDao;
        // This read takes no lock. It relies on the field being volatile to see a fully built
        // object.
        if (this.operateLogDao != null) {
            return this.operateLogDao;
        }
        // Every getter locks on this same instance, so the first creation of one DAO briefly waits
        // on another's.
        synchronized (this) {
            // Re-checks under the lock, because another thread may have built the object between
            // the unlocked read and entry to the block.
            if (this.operateLogDao == null) {
                this.operateLogDao = new AlarmOperateLogDaoImpl(this);
            }
            // Copies the field into the local while still holding the lock, and the method returns
            // that copy.
            operateLogDao = this.operateLogDao;
        }
        return operateLogDao;
    }

    /**
     * Same pattern as operateLogDao(), building a BgReadingHiLoUnitDaoImpl.
     */
    @Override
    public BgReadingHiLoUnitDao bgReadingHiLoUnitDao() {
        BgReadingHiLoUnitDao bgReadingHiLoUnitDao;
        if (this.bgReadingHiLoUnitDao != null) {
            return this.bgReadingHiLoUnitDao;
        }
        synchronized (this) {
            if (this.bgReadingHiLoUnitDao == null) {
                this.bgReadingHiLoUnitDao = new BgReadingHiLoUnitDaoImpl(this);
            }
            bgReadingHiLoUnitDao = this.bgReadingHiLoUnitDao;
        }
        return bgReadingHiLoUnitDao;
    }

    /**
     * Same pattern, building a PatientSportsEventDaoImpl that is kept only in the
     * patientSportsEventDao field.
     */
    @Override
    public PatientSportsEventDao patientSportsEventDao() {
        PatientSportsEventDao patientSportsEventDao;
        if (this.patientSportsEventDao != null) {
            return this.patientSportsEventDao;
        }
        synchronized (this) {
            if (this.patientSportsEventDao == null) {
                this.patientSportsEventDao = new PatientSportsEventDaoImpl(this);
            }
            patientSportsEventDao = this.patientSportsEventDao;
        }
        return patientSportsEventDao;
    }

    /**
     * Same pattern; the object stored is a DevicePowerLowDao.
     */
    @Override
    public PowerLowDao powerLowDao() {
        PowerLowDao powerLowDao;
        if (this.powerLowDao != null) {
            return this.powerLowDao;
        }
        synchronized (this) {
            if (this.powerLowDao == null) {
                this.powerLowDao = new DevicePowerLowDao(this);
            }
            powerLowDao = this.powerLowDao;
        }
        return powerLowDao;
    }

    /**
     * Same pattern, building an AlarmEventDaoImpl.
     */
    @Override
    public AlarmEventDao alarmEventDao() {
        AlarmEventDao alarmEventDao;
        if (this.alarmEventDao != null) {
            return this.alarmEventDao;
        }
        synchronized (this) {
            if (this.alarmEventDao == null) {
                this.alarmEventDao = new AlarmEventDaoImpl(this);
            }
            alarmEventDao = this.alarmEventDao;
        }
        return alarmEventDao;
    }

    /**
     * Same pattern; the object stored under the PatientAlarmDao type is a NoCalibrationBgDaoImpl.
     */
    @Override
    public PatientAlarmDao patientAlarmDao() {
        PatientAlarmDao patientAlarmDao;
        if (this.patientAlarmDao != null) {
            return this.patientAlarmDao;
        }
        synchronized (this) {
            if (this.patientAlarmDao == null) {
                this.patientAlarmDao = new NoCalibrationBgDaoImpl(this);
            }
            patientAlarmDao = this.patientAlarmDao;
        }
        return patientAlarmDao;
    }

    /**
     * Same pattern, building a CarbsEventDaoImpl. sessionDao() builds a different class,
     * CarbsEventDaoImpl2.
     */
    @Override
    public CarbsEventDao carbsEventDao() {
        CarbsEventDao carbsEventDao;
        if (this.carbsEventDao != null) {
            return this.carbsEventDao;
        }
        synchronized (this) {
            if (this.carbsEventDao == null) {
                this.carbsEventDao = new CarbsEventDaoImpl(this);
            }
            carbsEventDao = this.carbsEventDao;
        }
        return carbsEventDao;
    }

    /**
     * Same pattern, building a PatientInsulinEventDaoImpl.
     */
    @Override
    public PatientInsulinEventDao patientInsulinEventDao() {
        PatientInsulinEventDao patientInsulinEventDao;
        if (this.patientInsulinEventDao != null) {
            return this.patientInsulinEventDao;
        }
        synchronized (this) {
            if (this.patientInsulinEventDao == null) {
                this.patientInsulinEventDao = new PatientInsulinEventDaoImpl(this);
            }
            patientInsulinEventDao = this.patientInsulinEventDao;
        }
        return patientInsulinEventDao;
    }

    /**
     * Same pattern; it returns a PatientMedicationDao under the DbQueryMarker type.
     */
    @Override
    public DbQueryMarker dbQueryMarker() {
        DbQueryMarker dbQueryMarker;
        if (this.dbQueryMarker != null) {
            return this.dbQueryMarker;
        }
        synchronized (this) {
            if (this.dbQueryMarker == null) {
                this.dbQueryMarker = new PatientMedicationDao(this);
            }
            dbQueryMarker = this.dbQueryMarker;
        }
        return dbQueryMarker;
    }

    /**
     * Same pattern, but it creates a second PatientSportsEventDaoImpl, separate from the one
     * patientSportsEventDao() caches, so the two getters never return the same object.
     */
    @Override
    public DaoMarker daoMarker() {
        DaoMarker daoMarker;
        if (this.daoMarker != null) {
            return this.daoMarker;
        }
        synchronized (this) {
            if (this.daoMarker == null) {
                this.daoMarker = new PatientSportsEventDaoImpl(this);
            }
            daoMarker = this.daoMarker;
        }
        return daoMarker;
    }

    /**
     * Same pattern; the BgReadingDao handed out is a BgReadingDao2.
     */
    @Override
    public BgReadingDao bgReadingDao() {
        BgReadingDao bgReadingDao;
        if (this.bgReadingDao != null) {
            return this.bgReadingDao;
        }
        synchronized (this) {
            if (this.bgReadingDao == null) {
                this.bgReadingDao = new BgReadingDao2(this);
            }
            bgReadingDao = this.bgReadingDao;
        }
        return bgReadingDao;
    }

    /**
     * This follows the same once-only creation as operateLogDao(), for cgm_session_table.
     */
    @Override
    public CgmSessionDao sessionDao() {
        CgmSessionDao sessionDao;
        if (this.sessionDao != null) {
            return this.sessionDao;
        }
        synchronized (this) {
            if (this.sessionDao == null) {
                // The object created is a CarbsEventDaoImpl2.
                this.sessionDao = new CarbsEventDaoImpl2(this);
            }
            sessionDao = this.sessionDao;
        }
        return sessionDao;
    }

    /**
     * Empties every entity table but keeps the tables themselves. room_master_table is not in the
     * list, so both the schema and the stored identity survive.
     */
    @Override
    public void clearAllTables() {
        // Checked first, so a call on the main thread fails before the database is touched, unless
        // main-thread queries were allowed.
        super.assertNotMainThread();
        // Getting the writable database may open the file, which runs the delegate's create or
        // open hooks before any delete.
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All the deletes share one transaction, so readers see either every table as it was
            // or every table empty.
            super.beginTransaction();
            for (String table : new String[]{"bg_readings_table", "cgm_session_table", "patient_carbs_events", "patient_insulin_events", "patient_alarms_events", "patient_medication_events", "patient_sports_events", "bg_readings_high_low_unit_table", "no_calibration_bg_events", "alarm_operate_log_table", "device_power_low_table"}) {
                // DELETE without WHERE removes every row but keeps the table. sqlite_sequence is
                // not cleared, so an AUTOINCREMENT key keeps counting from its previous maximum
                // afterwards.
                db.execSQL("DELETE FROM `" + table + "`");
            }
            // Reached only when every delete succeeded. If one throws, this line is skipped and
            // endTransaction rolls all of the deletes back.
            super.setTransactionSuccessful();
        } finally {
            // Runs whether or not a delete failed, so the transaction is always closed before the
            // cleanup steps.
            super.endTransaction();
            // A FULL checkpoint copies the logged pages into the main database file. The returned
            // cursor is closed at once because only the side effect is needed.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. It is skipped when the handle is still in
            // one, for example when clearAllTables was called within an outer transaction.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }
}
