/*
 * Declares the Room database and holds its single, lazily built instance. getInstance builds the
 * database once under a class lock, and getDatabase is the same call. The abstract getters are the
 * ones Room implements. Every other method just forwards to one of them, sometimes through a cast,
 * so several names reach the same DAO object.
 */
package melsatro.co.uk.infinivocgm.room_db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.alarm.db.AlarmEventDao;
import app.alarm.db.BgReadingDao;
import app.alarm.db.BgReadingHiLoUnitDao;
import app.alarm.db.CarbsEventDao;
import app.alarm.db.CarbsEventDaoImpl2;
import app.alarm.db.CgmSessionDao;
import app.alarm.db.DaoMarker;
import app.alarm.db.DbQueryMarker;
import app.alarm.db.OperateLogDao;
import app.alarm.db.PatientAlarmDao;
import app.alarm.db.PatientInsulinEventDao;
import app.alarm.db.PatientMedicationDao;
import app.alarm.db.PatientSportsEventDao;
import app.alarm.db.PowerLowDao;
import app.db.GlucoseRecordDao;
import app.db.GlucoseRecordDaoImpl;

/**
 * The app's Room database (schema version 13, built by InfinovoDb_Impl), one instance per process.
 * Callers reach each DAO under several names; the short ones hand on to the getters InfinovoDb_Impl
 * implements.
 */
public abstract class InfinovoDb extends RoomDatabase {
    /**
     * The file name Room opens; changing it makes the app start on a different, empty database
     * file.
     */
    public static final String DATABASE_NAME = "infinovo_db";

    /**
     * volatile, so a thread that sees a non-null value also sees the fully built database.
     */
    private static volatile InfinovoDb instance;

    public static InfinovoDb getInstance(Context context) {
        // Double-checked: the outer test skips the lock once the database is built, and the inner
        // test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (InfinovoDb.class) {
                if (instance == null) {
                    // Keeps the application context, not the caller's, because the instance lives
                    // as long as the process.
                    instance = Room.databaseBuilder(context.getApplicationContext(), InfinovoDb.class, DATABASE_NAME)
                            .build();
                }
            }
        }
        return instance;
    }

    public static InfinovoDb getDatabase(Context context) {
        return getInstance(context);
    }

    public abstract OperateLogDao operateLogDao();

    public abstract BgReadingHiLoUnitDao bgReadingHiLoUnitDao();

    public abstract PatientSportsEventDao patientSportsEventDao();

    public abstract PowerLowDao powerLowDao();

    public abstract AlarmEventDao alarmEventDao();

    public abstract PatientAlarmDao patientAlarmDao();

    public abstract CarbsEventDao carbsEventDao();

    public abstract PatientInsulinEventDao patientInsulinEventDao();

    public abstract DbQueryMarker dbQueryMarker();

    public abstract DaoMarker daoMarker();

    public abstract BgReadingDao bgReadingDao();

    public abstract CgmSessionDao sessionDao();

    public BgReadingDao getBgReadingDao() {
        return bgReadingDao();
    }

    public BgReadingDao bgReadingDao2() {
        return bgReadingDao();
    }

    public BgReadingDao calibrationDao() {
        return bgReadingDao();
    }

    public CarbsEventDao getCarbsDao() {
        return carbsEventDao();
    }

    public AlarmEventDao getAlarmDao() {
        return alarmEventDao();
    }

    public PatientInsulinEventDao insulinEventDao() {
        return patientInsulinEventDao();
    }

    public PatientInsulinEventDao getInsulinDao() {
        return patientInsulinEventDao();
    }

    public PatientMedicationDao medicationEventDao() {
        // The medication DAO is whatever dbQueryMarker() returns, viewed as a
        // PatientMedicationDao. That object must implement the interface, or this cast and those
        // in the two getters below throw ClassCastException.
        return (PatientMedicationDao) dbQueryMarker();
    }

    public PatientMedicationDao patientMedicationDao() {
        return (PatientMedicationDao) dbQueryMarker();
    }

    public PatientMedicationDao getMedicationDao() {
        return (PatientMedicationDao) dbQueryMarker();
    }

    public PatientSportsEventDao sportsEventDao() {
        return patientSportsEventDao();
    }

    public PatientSportsEventDao getSportsDao() {
        return patientSportsEventDao();
    }

    /**
     * Returns the same object as sessionDao().
     */
    public CgmSessionDao carbsEventDao2() {
        return sessionDao();
    }

    public GlucoseRecordDao glucoseRecordDao() {
        // Builds a new GlucoseRecordDaoImpl around the session DAO on each call, so callers get
        // separate wrappers. The session DAO must be a CarbsEventDaoImpl2 for the cast to hold.
        return new GlucoseRecordDaoImpl((CarbsEventDaoImpl2) sessionDao());
    }

    public GlucoseRecordDao getEventDao() {
        return glucoseRecordDao();
    }

    public PatientAlarmDao noCalibrationBgDao() {
        return patientAlarmDao();
    }

    public OperateLogDao alarmOperateLogDao() {
        return operateLogDao();
    }

    public OperateLogDao getAlarmLogDao() {
        return operateLogDao();
    }

    public BgReadingHiLoUnitDao getHiLoDao() {
        return bgReadingHiLoUnitDao();
    }

    public PowerLowDao devicePowerLowDao() {
        return powerLowDao();
    }

    public PowerLowDao getPowerLowDao() {
        return powerLowDao();
    }
}
