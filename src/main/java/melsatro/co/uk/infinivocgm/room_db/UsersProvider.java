/*
 * Exposes nine tables of the app's Room database to other apps through a read-only
 * ContentProvider. The static UriMatcher maps each path (a model class's simple name) to a code
 * from 1 to 9. query turns that code into a fixed SELECT on the matching table, and getType turns
 * it into a directory MIME type. insert and delete do nothing. update hands the URI and selection
 * arguments to UsersDeleteCall on a background thread and returns at once.
 */
package melsatro.co.uk.infinivocgm.room_db;

import melsatro.co.uk.infinivocgm.models.auth.AlarmOpterateLogModel;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.BgreadingHiLoUnitModel;
import melsatro.co.uk.infinivocgm.models.auth.DevicePowerLowModel;
import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientMedicationEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientSportsEvent;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.alarm.db.AlarmEventDaoImpl;
import app.alarm.db.AlarmOperateLogDaoImpl;
import app.alarm.db.BgReadingDao2;
import app.alarm.db.BgReadingHiLoUnitDaoImpl;
import app.alarm.db.CarbsEventDaoImpl;
import app.alarm.db.DevicePowerLowDao;
import app.alarm.db.PatientInsulinEventDaoImpl;
import app.alarm.db.PatientMedicationDao;
import app.alarm.db.PatientSportsEventDaoImpl;
import app.alarm.db.UsersDeleteCall;

import e.v.i_2;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class UsersProvider extends ContentProvider {

    /**
     * Shared by query and getType, so a table added here also needs a branch in both methods, or
     * those methods will throw for its URI.
     */
    public static final UriMatcher uriMatcher;

    static {

        // With NO_MATCH as the root code, a URI that no addURI call registered matches as -1. That
        // falls through to the exception branch in query and in getType.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI("melsatro.co.uk.infinivocgm.china.room_db.UsersProvider", BgReading.class.getSimpleName(), 1);
        uriMatcher.addURI("melsatro.co.uk.infinivocgm.china.room_db.UsersProvider", PatientInsulinEvent.class.getSimpleName(), 2);
        uriMatcher.addURI("melsatro.co.uk.infinivocgm.china.room_db.UsersProvider", PatientCarbsEvent.class.getSimpleName(), 3);
        uriMatcher.addURI("melsatro.co.uk.infinivocgm.china.room_db.UsersProvider", PatientMedicationEvent.class.getSimpleName(), 4);
        uriMatcher.addURI("melsatro.co.uk.infinivocgm.china.room_db.UsersProvider", PatientSportsEvent.class.getSimpleName(), 5);
        uriMatcher.addURI("melsatro.co.uk.infinivocgm.china.room_db.UsersProvider", PatientAlarmEvent.class.getSimpleName(), 6);
        uriMatcher.addURI("melsatro.co.uk.infinivocgm.china.room_db.UsersProvider", BgreadingHiLoUnitModel.class.getSimpleName(), 7);
        uriMatcher.addURI("melsatro.co.uk.infinivocgm.china.room_db.UsersProvider", AlarmOpterateLogModel.class.getSimpleName(), 8);
        uriMatcher.addURI("melsatro.co.uk.infinivocgm.china.room_db.UsersProvider", DevicePowerLowModel.class.getSimpleName(), 9);

    }

    /**
     * No database is opened here. Each query gets the singleton through
     * InfinovoDb.getInstance(getContext()) when it runs.
     */
    @Override
    public boolean onCreate() {
        return true;
    }


    /**
     * The caller's projection, selection, selectionArgs and sortOrder are never used. Each branch
     * runs its own fixed SQL and returns every column of every row. Each branch casts the DAO to
     * its concrete class so it can reach the database field and query it directly.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Cursor cursor = null;


        if (uriMatcher.match(uri) == 1) {
            BgReadingDao2 dao = (BgReadingDao2) InfinovoDb.getInstance(getContext()).bgReadingDao();
            // Only this branch and the insulin branch set an order, oldest time first. The other
            // tables come back in whatever order SQLite returns them.
            i_2 roomQuery = i_2.e("SELECT * from bg_readings_table ORDER BY time ASC", 0);
            cursor = dao.database.query(roomQuery, null);
        } else if (uriMatcher.match(uri) == 2) {
            PatientInsulinEventDaoImpl dao = (PatientInsulinEventDaoImpl) InfinovoDb.getInstance(getContext()).patientInsulinEventDao();
            i_2 roomQuery = i_2.e("SELECT * from patient_insulin_events ORDER BY timestamp ASC", 0);
            cursor = dao.database.query(roomQuery, null);
        } else if (uriMatcher.match(uri) == 3) {
            CarbsEventDaoImpl dao = (CarbsEventDaoImpl) InfinovoDb.getInstance(getContext()).carbsEventDao();
            i_2 roomQuery = i_2.e("SELECT * FROM patient_carbs_events", 0);
            cursor = dao.database.query(roomQuery, null);
        } else if (uriMatcher.match(uri) == 4) {
            PatientMedicationDao dao = (PatientMedicationDao) InfinovoDb.getInstance(getContext()).medicationEventDao();
            i_2 roomQuery = i_2.e("SELECT * FROM patient_medication_events ", 0);
            cursor = dao.database.query(roomQuery, null);
        } else if (uriMatcher.match(uri) == 5) {
            PatientSportsEventDaoImpl dao = (PatientSportsEventDaoImpl) InfinovoDb.getInstance(getContext()).sportsEventDao();
            i_2 roomQuery = i_2.e("SELECT * FROM patient_sports_events", 0);
            cursor = dao.database.query(roomQuery, null);
        } else if (uriMatcher.match(uri) == 6) {
            AlarmEventDaoImpl dao = (AlarmEventDaoImpl) InfinovoDb.getInstance(getContext()).alarmEventDao();
            i_2 roomQuery = i_2.e("SELECT * FROM patient_alarms_events", 0);
            cursor = dao.database.query(roomQuery, null);
        } else if (uriMatcher.match(uri) == 7) {
            BgReadingHiLoUnitDaoImpl dao = (BgReadingHiLoUnitDaoImpl) InfinovoDb.getInstance(getContext()).bgReadingHiLoUnitDao();
            i_2 roomQuery = i_2.e("SELECT * FROM bg_readings_high_low_unit_table", 0);
            cursor = dao.database.query(roomQuery, null);
        } else if (uriMatcher.match(uri) == 8) {
            AlarmOperateLogDaoImpl dao = (AlarmOperateLogDaoImpl) InfinovoDb.getInstance(getContext()).alarmOperateLogDao();
            i_2 roomQuery = i_2.e("SELECT * FROM alarm_operate_log_table", 0);
            cursor = dao.database.query(roomQuery, null);
        } else if (uriMatcher.match(uri) == 9) {
            DevicePowerLowDao dao = (DevicePowerLowDao) InfinovoDb.getInstance(getContext()).devicePowerLowDao();
            i_2 roomQuery = i_2.e("SELECT * FROM device_power_low_table", 0);
            cursor = dao.database.query(roomQuery, null);
        } else {
            // The exception propagates to whoever called ContentResolver.query with an
            // unregistered path.
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        return cursor;
    }


    @Override
    public String getType(Uri uri) {

        // The prefix is joined straight onto the authority and class name with no separator. Code
        // 1 therefore yields
        // "vnd.android.cursor.dir/melsatro.co.uk.infinivocgm.china.room_db.UsersProviderBgReading".
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/" + "melsatro.co.uk.infinivocgm.china.room_db.UsersProvider" + BgReading.class.getSimpleName();
            case 2:
                return "vnd.android.cursor.dir/" + "melsatro.co.uk.infinivocgm.china.room_db.UsersProvider" + PatientInsulinEvent.class.getSimpleName();
            case 3:
                return "vnd.android.cursor.dir/" + "melsatro.co.uk.infinivocgm.china.room_db.UsersProvider" + PatientCarbsEvent.class.getSimpleName();
            case 4:
                return "vnd.android.cursor.dir/" + "melsatro.co.uk.infinivocgm.china.room_db.UsersProvider" + PatientMedicationEvent.class.getSimpleName();
            case 5:
                return "vnd.android.cursor.dir/" + "melsatro.co.uk.infinivocgm.china.room_db.UsersProvider" + PatientSportsEvent.class.getSimpleName();
            case 6:
                return "vnd.android.cursor.dir/" + "melsatro.co.uk.infinivocgm.china.room_db.UsersProvider" + PatientAlarmEvent.class.getSimpleName();
            case 7:
                return "vnd.android.cursor.dir/" + "melsatro.co.uk.infinivocgm.china.room_db.UsersProvider" + BgreadingHiLoUnitModel.class.getSimpleName();
            case 8:
                return "vnd.android.cursor.dir/" + "melsatro.co.uk.infinivocgm.china.room_db.UsersProvider" + AlarmOpterateLogModel.class.getSimpleName();
            case 9:
                return "vnd.android.cursor.dir/" + "melsatro.co.uk.infinivocgm.china.room_db.UsersProvider" + DevicePowerLowModel.class.getSimpleName();
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);

        }


    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Returns 0 without touching the database or reading selection.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        return 0;
    }

    /**
     * The ContentValues and the selection string are ignored. Only this provider, the URI and
     * selectionArgs reach UsersDeleteCall.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        // Runs the work in the background and reports no changed rows
        UsersDeleteCall deleteCall = new UsersDeleteCall(this, uri, selectionArgs);
        // fromCallable defers the call until subscription, and subscribeOn(Schedulers.io()) runs
        // it off the caller's thread. The result value is discarded and failures are only logged.
        // The returned subscription is not stored, so nothing can cancel it. Because 0 is returned
        // before the work finishes, the caller never learns how many rows it affected.
        Observable.fromCallable(deleteCall).subscribeOn(Schedulers.io()).subscribe(v -> {
        }, throwable -> Log.e("UsersProvider", "Background update failed", (Throwable) throwable));

        return 0;
    }
}
