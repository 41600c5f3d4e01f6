package melsatro.co.uk.infinivocgm.network.dagger;

import melsatro.co.uk.infinivocgm.models.auth.AlarmOpterateLogModel;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.BgreadingHiLoUnitModel;
import melsatro.co.uk.infinivocgm.models.auth.DevicePowerLowModel;
import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientMedicationEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientSportsEvent;
import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.ReStartEvent;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;
import melsatro.co.uk.infinivocgm.util.MyApplication;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.alarm.db.BgReadingHiLoUnitDaoImpl;
import app.alarm.db.CarbsEventDaoImpl;
import app.alarm.db.PatientInsulinEventDaoImpl;
import app.alarm.db.PatientMedicationDao;
import app.alarm.db.PatientSportsEventDaoImpl;
import app.sync.upload.AlarmEventSyncCallback;
import app.sync.upload.BgReadingSyncCallback;
import app.sync.upload.CarbsEventSyncCallback;
import app.sync.upload.InsulinEventSyncCallback;
import app.sync.upload.MedicationEventSyncCallback;
import app.sync.upload.SportsEventSyncCallback;
import app.net.api.ApiService;
import app.sync.upload.di.ApiServiceProvider;
import app.export.excel.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Worker that sends locally stored records still marked synced=0 to the server. Each kind of
 * record goes through its own ApiService call, and every call is enqueued without waiting for the
 * one before it, so their responses can arrive in any order.
 */
public class WorkerUpdateRecord extends Worker {
    public ApiService recordApi;
    public final Context context;
    /**
     * WorkManager's default factory builds workers through this two-argument constructor, so the
     * signature has to stay as it is.
     */
    public WorkerUpdateRecord(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;

    }

    @Override
    public Result doWork() {
        Context appContext = getApplicationContext();
        // With no access token or patient id, no query runs and nothing is sent. Result.failure()
        // ends this run of the work without a retry.
        if (PreferenceStore.getInstance(appContext).getAccessToken() == null || PreferenceStore.getInstance(appContext).getAccessToken().isEmpty() || PreferenceStore.getInstance(appContext).getPatientId() == null || PreferenceStore.getInstance(appContext).getPatientId().isEmpty()) {
            return Result.failure();
        }
        // Both casts must hold. The application object has to be a MyApplication, and its
        // transmitterManager has to implement ApiServiceProvider, or this line throws
        // ClassCastException.
        ApiServiceProvider apiServiceProvider = (ApiServiceProvider) ((MyApplication) appContext).transmitterManager;
        recordApi = apiServiceProvider.createApiService();


        // The check and the upload each run the query, so the list that gets uploaded comes from
        // the second call.
        if(InfinovoDb.getInstance(appContext).bgReadingDao().getUnsyncedReadings().size() > 0){
            uploadBgReadings(appContext,recordApi, InfinovoDb.getInstance(appContext).bgReadingDao().getUnsyncedReadings());
        }

        // Insulin rows are read straight from the cursor instead of through the DAO. The string
        // column names here must match the patient_insulin_events columns.
        List<PatientInsulinEvent> patientInsulinEventArrayOld = new ArrayList<>();
        PatientInsulinEventDaoImpl insulinEventDao = (PatientInsulinEventDaoImpl) InfinovoDb.getInstance(appContext).insulinEventDao();
        RoomSQLiteQuery insulinQuery = RoomSQLiteQuery.acquire("SELECT * FROM patient_insulin_events WHERE synced=0 ORDER BY timestamp ASC", 0);
        // Room throws here if this is called from inside a suspending transaction.
        insulinEventDao.database.assertNotSuspendingTransaction();
        Cursor insulinCursor = DBUtil.query(insulinEventDao.database, insulinQuery, false);
        List<PatientInsulinEvent> unsyncedInsulinEvents;
        try {
            int dbIdColumn = e.p.c0.a.j(insulinCursor, "dbId");
            int timestampColumn = e.p.c0.a.j(insulinCursor, "timestamp");
            int nearestBgValueColumn = e.p.c0.a.j(insulinCursor, "nearestBgValue");
            int dateColumn = e.p.c0.a.j(insulinCursor, "date");
            int idColumn = e.p.c0.a.j(insulinCursor, "id");
            int insulinTypeColumn = e.p.c0.a.j(insulinCursor, "insulinType");
            int insulinTypeNameColumn = e.p.c0.a.j(insulinCursor, "insulinTypeName");
            int pidColumn = e.p.c0.a.j(insulinCursor, "pid");
            int typeColumn = e.p.c0.a.j(insulinCursor, "type");
            int valueColumn = e.p.c0.a.j(insulinCursor, "value");
            int syncedColumn = e.p.c0.a.j(insulinCursor, "synced");
            int transmitterIdColumn = e.p.c0.a.j(insulinCursor, "transmitterId");
            int sessionIdColumn = e.p.c0.a.j(insulinCursor, "sessionId");
            int startTimeColumn = e.p.c0.a.j(insulinCursor, "startTime");
            int addOrEditOrDelFlagColumn = e.p.c0.a.j(insulinCursor, "addOrEditOrDelFlag");
            int dateStrColumn = e.p.c0.a.j(insulinCursor, "dateStr");
            unsyncedInsulinEvents = new ArrayList<>(insulinCursor.getCount());
            while (insulinCursor.moveToNext()) {
                PatientInsulinEvent event = new PatientInsulinEvent();
                event.dbId = insulinCursor.getInt(dbIdColumn);
                event.timestamp = insulinCursor.getLong(timestampColumn);
                event.nearestBgValue = insulinCursor.getDouble(nearestBgValueColumn);
                event.date = insulinCursor.getString(dateColumn);
                event.id = insulinCursor.getString(idColumn);
                event.insulinType = insulinCursor.getString(insulinTypeColumn);
                event.insulinTypeName = insulinCursor.getString(insulinTypeNameColumn);
                event.pid = insulinCursor.getString(pidColumn);
                event.type = insulinCursor.getString(typeColumn);
                event.value = insulinCursor.getDouble(valueColumn);
                // SQLite has no boolean type. synced is stored as an integer, and any non-zero
                // value reads as true.
                event.synced = insulinCursor.getInt(syncedColumn) != 0;
                event.transmitterId = insulinCursor.getString(transmitterIdColumn);
                event.sessionId = insulinCursor.getInt(sessionIdColumn);
                event.startTime = insulinCursor.getLong(startTimeColumn);
                event.addOrEditOrDelFlag = insulinCursor.getInt(addOrEditOrDelFlagColumn);
                event.dateStr = insulinCursor.getString(dateStrColumn);
                unsyncedInsulinEvents.add(event);
            }
        } finally {
            // The cursor is closed and the query released even if reading a row throws. release()
            // hands the RoomSQLiteQuery back to Room's pool, so the query must not be used after
            // this.
            insulinCursor.close();
            insulinQuery.release();
        }
        patientInsulinEventArrayOld.addAll(unsyncedInsulinEvents);
        // The query sorts by timestamp ascending, so the last element is the newest unsynced
        // insulin event, and only that one is sent in this run. With three unsynced rows, only the
        // third goes up; the other two stay at synced=0 for later runs.
        if (patientInsulinEventArrayOld.size() > 0 && !patientInsulinEventArrayOld.get(patientInsulinEventArrayOld.size() - 1).synced) {
            uploadInsulinEvent(appContext, recordApi, patientInsulinEventArrayOld.get(patientInsulinEventArrayOld.size() - 1));
        }

        List<PatientCarbsEvent> patientCarbsEventArrayOld = new ArrayList<>();
        CarbsEventDaoImpl carbsEventDao = (CarbsEventDaoImpl) InfinovoDb.getInstance(appContext).carbsEventDao();
        RoomSQLiteQuery carbsQuery = RoomSQLiteQuery.acquire("SELECT * FROM patient_carbs_events where synced=0 ORDER BY timestamp ASC", 0);
        carbsEventDao.database.assertNotSuspendingTransaction();
        Cursor carbsCursor = DBUtil.query(carbsEventDao.database, carbsQuery, false);
        List<PatientCarbsEvent> unsyncedCarbsEvents;
        try {
            int dbIdColumn = e.p.c0.a.j(carbsCursor, "dbId");
            int timestampColumn = e.p.c0.a.j(carbsCursor, "timestamp");
            int nearestBgValueColumn = e.p.c0.a.j(carbsCursor, "nearestBgValue");
            int carbsColumn = e.p.c0.a.j(carbsCursor, "carbs");
            int dateColumn = e.p.c0.a.j(carbsCursor, "date");
            int idColumn = e.p.c0.a.j(carbsCursor, "id");
            int mealTypeColumn = e.p.c0.a.j(carbsCursor, "mealType");
            int mealTypeNameColumn = e.p.c0.a.j(carbsCursor, "mealTypeName");
            int pidColumn = e.p.c0.a.j(carbsCursor, "pid");
            int typeColumn = e.p.c0.a.j(carbsCursor, "type");
            int syncedColumn = e.p.c0.a.j(carbsCursor, "synced");
            int transmitterIdColumn = e.p.c0.a.j(carbsCursor, "transmitterId");
            int sessionIdColumn = e.p.c0.a.j(carbsCursor, "sessionId");
            int startTimeColumn = e.p.c0.a.j(carbsCursor, "startTime");
            int dateStrColumn = e.p.c0.a.j(carbsCursor, "dateStr");
            int addOrEditOrDelFlagColumn = e.p.c0.a.j(carbsCursor, "addOrEditOrDelFlag");
            unsyncedCarbsEvents = new ArrayList<>(carbsCursor.getCount());
            while (carbsCursor.moveToNext()) {
                PatientCarbsEvent event = new PatientCarbsEvent();
                event.dbId = carbsCursor.getInt(dbIdColumn);
                event.timestamp = carbsCursor.getLong(timestampColumn);
                event.nearestBgValue = carbsCursor.getDouble(nearestBgValueColumn);
                event.carbs = carbsCursor.getDouble(carbsColumn);
                event.date = carbsCursor.getString(dateColumn);
                event.id = carbsCursor.getString(idColumn);
                event.mealType = carbsCursor.getInt(mealTypeColumn);
                event.mealTypeName = carbsCursor.getString(mealTypeNameColumn);
                event.pid = carbsCursor.getString(pidColumn);
                event.type = carbsCursor.getString(typeColumn);
                event.synced = carbsCursor.getInt(syncedColumn) != 0;
                event.transmitterId = carbsCursor.getString(transmitterIdColumn);
                event.sessionId = carbsCursor.getInt(sessionIdColumn);
                event.startTime = carbsCursor.getLong(startTimeColumn);
                event.dateStr = carbsCursor.getString(dateStrColumn);
                event.addOrEditOrDelFlag = carbsCursor.getInt(addOrEditOrDelFlagColumn);
                unsyncedCarbsEvents.add(event);
            }
        } finally {
            carbsCursor.close();
            carbsQuery.release();
        }
        patientCarbsEventArrayOld.addAll(unsyncedCarbsEvents);
        // As with insulin, only the newest unsynced carbs event is uploaded per run.
        if (patientCarbsEventArrayOld.size() > 0) {
            uploadCarbsEvent(appContext, recordApi, patientCarbsEventArrayOld.get(patientCarbsEventArrayOld.size() - 1));
        }

        List<PatientMedicationEvent> patientMedicationEventArrayOld = new ArrayList<>();
        PatientMedicationDao medicationEventDao = (PatientMedicationDao) InfinovoDb.getInstance(appContext).medicationEventDao();
        RoomSQLiteQuery medicationQuery = RoomSQLiteQuery.acquire("SELECT * FROM patient_medication_events WHERE synced=0 ORDER BY timestamp ASC", 0);
        medicationEventDao.database.assertNotSuspendingTransaction();
        Cursor medicationCursor = DBUtil.query(medicationEventDao.database, medicationQuery, false);
        List<PatientMedicationEvent> unsyncedMedicationEvents;
        try {
            int dbIdColumn = e.p.c0.a.j(medicationCursor, "dbId");
            int timestampColumn = e.p.c0.a.j(medicationCursor, "timestamp");
            int nearestBgValueColumn = e.p.c0.a.j(medicationCursor, "nearestBgValue");
            int medicationNameColumn = e.p.c0.a.j(medicationCursor, "medicationName");
            int amountColumn = e.p.c0.a.j(medicationCursor, "amount");
            int dateColumn = e.p.c0.a.j(medicationCursor, "date");
            int idColumn = e.p.c0.a.j(medicationCursor, "id");
            int pidColumn = e.p.c0.a.j(medicationCursor, "pid");
            int typeColumn = e.p.c0.a.j(medicationCursor, "type");
            int medicationTypeColumn = e.p.c0.a.j(medicationCursor, "medicationType");
            int medicationTypeNameColumn = e.p.c0.a.j(medicationCursor, "medicationTypeName");
            int syncedColumn = e.p.c0.a.j(medicationCursor, "synced");
            int transmitterIdColumn = e.p.c0.a.j(medicationCursor, "transmitterId");
            int sessionIdColumn = e.p.c0.a.j(medicationCursor, "sessionId");
            int startTimeColumn = e.p.c0.a.j(medicationCursor, "startTime");
            int addOrEditOrDelFlagColumn = e.p.c0.a.j(medicationCursor, "addOrEditOrDelFlag");
            int dateStrColumn = e.p.c0.a.j(medicationCursor, "dateStr");
            unsyncedMedicationEvents = new ArrayList<>(medicationCursor.getCount());
            while (medicationCursor.moveToNext()) {
                PatientMedicationEvent event = new PatientMedicationEvent();
                event.dbId = medicationCursor.getInt(dbIdColumn);
                event.timestamp = medicationCursor.getLong(timestampColumn);
                event.nearestBgValue = medicationCursor.getDouble(nearestBgValueColumn);
                event.medicationName = medicationCursor.getString(medicationNameColumn);
                event.amount = medicationCursor.getDouble(amountColumn);
                event.date = medicationCursor.getString(dateColumn);
                event.id = medicationCursor.getString(idColumn);
                event.pid = medicationCursor.getString(pidColumn);
                event.type = medicationCursor.getString(typeColumn);
                event.medicationType = medicationCursor.getString(medicationTypeColumn);
                event.medicationTypeName = medicationCursor.getString(medicationTypeNameColumn);
                event.synced = medicationCursor.getInt(syncedColumn) != 0;
                event.transmitterId = medicationCursor.getString(transmitterIdColumn);
                event.sessionId = medicationCursor.getInt(sessionIdColumn);
                event.startTime = medicationCursor.getLong(startTimeColumn);
                event.addOrEditOrDelFlag = medicationCursor.getInt(addOrEditOrDelFlagColumn);
                event.dateStr = medicationCursor.getString(dateStrColumn);
                unsyncedMedicationEvents.add(event);
            }
        } finally {
            medicationCursor.close();
            medicationQuery.release();
        }
        patientMedicationEventArrayOld.addAll(unsyncedMedicationEvents);
        if (patientMedicationEventArrayOld.size() > 0) {
            uploadMedicationEvent(appContext, recordApi, patientMedicationEventArrayOld.get(patientMedicationEventArrayOld.size() - 1));
        }

        List<PatientSportsEvent> patientSportsEventArrayOld = new ArrayList<>();
        PatientSportsEventDaoImpl sportsEventDao = (PatientSportsEventDaoImpl) InfinovoDb.getInstance(appContext).sportsEventDao();
        RoomSQLiteQuery sportsQuery = RoomSQLiteQuery.acquire("SELECT * FROM patient_sports_events WHERE synced=0 ORDER BY timestamp ASC", 0);
        sportsEventDao.database.assertNotSuspendingTransaction();
        Cursor sportsCursor = DBUtil.query(sportsEventDao.database, sportsQuery, false);
        List<PatientSportsEvent> unsyncedSportsEvents;
        try {
            int dbIdColumn = e.p.c0.a.j(sportsCursor, "dbId");
            int timestampColumn = e.p.c0.a.j(sportsCursor, "timestamp");
            int nearestBgValueColumn = e.p.c0.a.j(sportsCursor, "nearestBgValue");
            int stepsColumn = e.p.c0.a.j(sportsCursor, "steps");
            int dateColumn = e.p.c0.a.j(sportsCursor, "date");
            int idColumn = e.p.c0.a.j(sportsCursor, "id");
            int pidColumn = e.p.c0.a.j(sportsCursor, "pid");
            int typeColumn = e.p.c0.a.j(sportsCursor, "type");
            int sportTypeColumn = e.p.c0.a.j(sportsCursor, "sportType");
            int sportTypeNameColumn = e.p.c0.a.j(sportsCursor, "sportTypeName");
            int syncedColumn = e.p.c0.a.j(sportsCursor, "synced");
            int transmitterIdColumn = e.p.c0.a.j(sportsCursor, "transmitterId");
            int sessionIdColumn = e.p.c0.a.j(sportsCursor, "sessionId");
            int startTimeColumn = e.p.c0.a.j(sportsCursor, "startTime");
            int addOrEditOrDelFlagColumn = e.p.c0.a.j(sportsCursor, "addOrEditOrDelFlag");
            int dateStrColumn = e.p.c0.a.j(sportsCursor, "dateStr");
            unsyncedSportsEvents = new ArrayList<>(sportsCursor.getCount());
            while (sportsCursor.moveToNext()) {
                PatientSportsEvent event = new PatientSportsEvent();
                event.dbId = sportsCursor.getInt(dbIdColumn);
                event.timestamp = sportsCursor.getLong(timestampColumn);
                event.nearestBgValue = sportsCursor.getDouble(nearestBgValueColumn);
                event.steps = sportsCursor.getInt(stepsColumn);
                event.date = sportsCursor.getString(dateColumn);
                event.id = sportsCursor.getString(idColumn);
                event.pid = sportsCursor.getString(pidColumn);
                event.type = sportsCursor.getString(typeColumn);
                event.sportType = sportsCursor.getString(sportTypeColumn);
                event.sportTypeName = sportsCursor.getString(sportTypeNameColumn);
                event.synced = sportsCursor.getInt(syncedColumn) != 0;
                event.transmitterId = sportsCursor.getString(transmitterIdColumn);
                event.sessionId = sportsCursor.getInt(sessionIdColumn);
                event.startTime = sportsCursor.getLong(startTimeColumn);
                event.addOrEditOrDelFlag = sportsCursor.getInt(addOrEditOrDelFlagColumn);
                event.dateStr = sportsCursor.getString(dateStrColumn);
                unsyncedSportsEvents.add(event);
            }
        } finally {
            sportsCursor.close();
            sportsQuery.release();
        }
        patientSportsEventArrayOld.addAll(unsyncedSportsEvents);
        if (patientSportsEventArrayOld.size() > 0) {
            uploadSportsEvent(appContext, recordApi, patientSportsEventArrayOld.get(patientSportsEventArrayOld.size() - 1));
        }

        List<PatientAlarmEvent> patientAlarmEventArrayOld = new ArrayList<>();
        // Alarm events come from the DAO's own unsynced query. The last element of that list is
        // the one uploaded.
        patientAlarmEventArrayOld.addAll(InfinovoDb.getInstance(appContext).alarmEventDao().getUnsyncedEvents());
        if (patientAlarmEventArrayOld.size() > 0) {
            uploadAlarmEvent(appContext, recordApi, patientAlarmEventArrayOld.get(patientAlarmEventArrayOld.size() - 1));
        }


        List<BgreadingHiLoUnitModel> bgreadingHiLoUnitModelArrayOld = new ArrayList<>();
        BgReadingHiLoUnitDaoImpl hiLoUnitDao = (BgReadingHiLoUnitDaoImpl) InfinovoDb.getInstance(appContext).bgReadingHiLoUnitDao();
        // This query has no ORDER BY, so the row picked below is the last one in the order SQLite
        // returns.
        RoomSQLiteQuery hiLoUnitQuery = RoomSQLiteQuery.acquire("SELECT * FROM bg_readings_high_low_unit_table WHERE synced=0", 0);
        hiLoUnitDao.database.assertNotSuspendingTransaction();
        Cursor hiLoUnitCursor = DBUtil.query(hiLoUnitDao.database, hiLoUnitQuery, false);
        List<BgreadingHiLoUnitModel> unsyncedHiLoUnitModels;
        try {
            int dbIdColumn = e.p.c0.a.j(hiLoUnitCursor, "dbId");
            int highThresholdColumn = e.p.c0.a.j(hiLoUnitCursor, "highThreshold");
            int lowThresholdColumn = e.p.c0.a.j(hiLoUnitCursor, "lowThreshold");
            int highAlarmValueColumn = e.p.c0.a.j(hiLoUnitCursor, "highAlarmValue");
            int unitsOfMeasureColumn = e.p.c0.a.j(hiLoUnitCursor, "unitsOfMeasure");
            int syncedColumn = e.p.c0.a.j(hiLoUnitCursor, "synced");
            unsyncedHiLoUnitModels = new ArrayList<>(hiLoUnitCursor.getCount());
            while (hiLoUnitCursor.moveToNext()) {
                BgreadingHiLoUnitModel model = new BgreadingHiLoUnitModel();
                model.dbId = hiLoUnitCursor.getInt(dbIdColumn);
                model.highThreshold = hiLoUnitCursor.getDouble(highThresholdColumn);
                model.lowThreshold = hiLoUnitCursor.getDouble(lowThresholdColumn);
                model.highAlarmValue = hiLoUnitCursor.getDouble(highAlarmValueColumn);
                model.unitsOfMeasure = hiLoUnitCursor.getInt(unitsOfMeasureColumn);
                // synced is kept as an int on this model, not as the boolean the event models use.
                model.synced = hiLoUnitCursor.getInt(syncedColumn);
                unsyncedHiLoUnitModels.add(model);
            }
        } finally {
            hiLoUnitCursor.close();
            hiLoUnitQuery.release();
        }
        bgreadingHiLoUnitModelArrayOld.addAll(unsyncedHiLoUnitModels);
        if (bgreadingHiLoUnitModelArrayOld.size() > 0) {
            uploadBgHiLoUnit(appContext, recordApi, bgreadingHiLoUnitModelArrayOld.get(bgreadingHiLoUnitModelArrayOld.size() - 1));
        }


        // Like the BG check above, the count check and the upload each run their own query.
        if(InfinovoDb.getInstance(appContext).alarmOperateLogDao().getUnsyncedLogs().size() > 0){
            uploadAlarmOperateLogs(appContext,recordApi, InfinovoDb.getInstance(appContext).alarmOperateLogDao().getUnsyncedLogs());
        }


        if(InfinovoDb.getInstance(appContext).devicePowerLowDao().getUnsyncedRecords().size() > 0){
            uploadDevicePowerLows(appContext,recordApi, InfinovoDb.getInstance(appContext).devicePowerLowDao().getUnsyncedRecords());
        }

        // Every upload has only been enqueued when this returns, so success here does not mean the
        // server accepted anything. Server responses are handled in the callbacks.
        return Result.success();
    }

    /**
     * Sets uploadTime and dateStr on every reading, then sends the whole list in one batch. The
     * same list objects go to BgReadingSyncCallback.
     */
    private void uploadBgReadings(Context appContext, ApiService recordApi, List<BgReading> unsyncedReadings) {
        // Add the upload time to the reading
        for (BgReading reading : unsyncedReadings) {
            // The formatters stay local to each use because SimpleDateFormat instances must not be
            // shared across threads without synchronisation.
            SimpleDateFormat sl = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            reading.uploadTime = sl.format(new Date(System.currentTimeMillis()));
            SimpleDateFormat simpleInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            SimpleDateFormat simpleOutput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try {
                // The input pattern expects a 'T' separator, milliseconds and a numeric zone
                // offset such as +0800. The output pattern drops the milliseconds and the offset
                // and renders the time in the device's default zone. When parsing fails, dateStr
                // keeps whatever it held before, and the reading is still uploaded.
                reading.dateStr = simpleOutput.format(simpleInput.parse(reading.timeString));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The batch calls below pass the literal "15" in this same argument position.
        int sessionNotActive = 15;
        // The callback receives this worker, the same list and the context, so whatever it does to
        // the readings applies to the objects sent here.
        recordApi.uploadBloodGlucoseBatch(PreferenceStore.getInstance(appContext).getAccessToken(), PreferenceStore.getInstance(appContext).getPatientId(), String.valueOf(sessionNotActive), "1.1.0", unsyncedReadings).enqueue(new BgReadingSyncCallback(this, unsyncedReadings, appContext));
    }

    /**
     * Posts a ReStartEvent on the default EventBus. Only subscribers registered at the moment of
     * posting receive it.
     */
    public void postRestartEvent() {
        ReStartEvent reStartEvent = new ReStartEvent();
        EventBus.getDefault().post(reStartEvent);
    }

    /**
     * Fills dateStr from the event's date field, then sends the single event. A date that fails to
     * parse leaves dateStr unchanged, and the event is sent anyway. The carbs, medication, sports
     * and alarm event uploads below follow the same steps.
     */
    public void uploadInsulinEvent(Context context, ApiService recordApi, PatientInsulinEvent patientInsulinEvent) {
        SimpleDateFormat simpleOutput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        try {
            patientInsulinEvent.dateStr = simpleOutput.format(simpleInput.parse(patientInsulinEvent.date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int sessionNotActive = 15;
        recordApi.uploadInsulinEvent(PreferenceStore.getInstance(context).getAccessToken(), PreferenceStore.getInstance(context).getPatientId(), String.valueOf(sessionNotActive), "1.1.0", patientInsulinEvent).enqueue(new InsulinEventSyncCallback(this, patientInsulinEvent, context));
    }


    public void uploadCarbsEvent(Context context, ApiService recordApi, PatientCarbsEvent patientCarbsEvent) {
        SimpleDateFormat simpleOutput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        try {
            patientCarbsEvent.dateStr = simpleOutput.format(simpleInput.parse(patientCarbsEvent.date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int sessionNotActive = 15;
        recordApi.uploadCarbsEvent(PreferenceStore.getInstance(context).getAccessToken(), PreferenceStore.getInstance(context).getPatientId(), String.valueOf(sessionNotActive), "1.1.0", patientCarbsEvent).enqueue(new CarbsEventSyncCallback(this, patientCarbsEvent, context));
    }


    public void uploadMedicationEvent(Context context, ApiService recordApi, PatientMedicationEvent patientMedicationEvent) {
        SimpleDateFormat simpleOutput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        try {
            patientMedicationEvent.dateStr = simpleOutput.format(simpleInput.parse(patientMedicationEvent.date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int sessionNotActive = 15;
        recordApi.uploadMedicationEvent(PreferenceStore.getInstance(context).getAccessToken(), PreferenceStore.getInstance(context).getPatientId(), String.valueOf(sessionNotActive), "1.1.0", patientMedicationEvent).enqueue(new MedicationEventSyncCallback(this, patientMedicationEvent, context));

    }


    public void uploadSportsEvent(Context context, ApiService recordApi, PatientSportsEvent patientSportsEvent) {
        SimpleDateFormat simpleOutput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        try {
            patientSportsEvent.dateStr = simpleOutput.format(simpleInput.parse(patientSportsEvent.date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int sessionNotActive = 15;
        recordApi.uploadSportsEvent(PreferenceStore.getInstance(context).getAccessToken(), PreferenceStore.getInstance(context).getPatientId(), String.valueOf(sessionNotActive), "1.1.0", patientSportsEvent).enqueue(new SportsEventSyncCallback(this, patientSportsEvent, context));
    }


    public void uploadAlarmEvent(Context context, ApiService recordApi, PatientAlarmEvent patientAlarmEvent) {
        SimpleDateFormat simpleOutput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        try {
            patientAlarmEvent.dateStr = simpleOutput.format(simpleInput.parse(patientAlarmEvent.date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int sessionNotActive = 15;
        recordApi.uploadAlarmEvent(PreferenceStore.getInstance(context).getAccessToken(), PreferenceStore.getInstance(context).getPatientId(), String.valueOf(sessionNotActive), "1.1.0", patientAlarmEvent).enqueue(new AlarmEventSyncCallback(this, patientAlarmEvent, context));
    }


    /**
     * Sends all unsynced alarm operate logs in one batch. A response is acted on only when it is
     * successful, has a non-null body, and carries a non-null error code.
     */
    public void uploadAlarmOperateLogs(Context context, ApiService recordApi, List<AlarmOpterateLogModel> patientInsulinEventArrayOld) {
        recordApi.uploadAlarmLogBatch(PreferenceStore.getInstance(context).getAccessToken(), PreferenceStore.getInstance(context).getPatientId(), "15", "1.1.0", patientInsulinEventArrayOld).enqueue(new Callback<RegistrationResponseModel>() {
            @Override
            public void onResponse(Call<RegistrationResponseModel> call, Response<RegistrationResponseModel> response) {
                if (response.isSuccessful()) {
                    RegistrationResponseModel responseModel = response.body();
                    if (responseModel != null) {
                        // This null check must come first, because the == comparisons below unbox
                        // the Integer error code and would throw on null.
                        if (responseModel.getErrorCode() != null) {
                            if (responseModel.getErrorCode() == 8) {

                                ContentValues values = new ContentValues();
                                String condition = "";
                                // The last path segment is the model's simple class name, so
                                // renaming AlarmOpterateLogModel changes the URI the provider
                                // receives.
                                Uri uri = Uri.parse(new StringBuilder("content://melsatro.co.uk.infinivocgm.china.room_db.UsersProvider/").append(AlarmOpterateLogModel.class.getSimpleName()).toString());
                                try {
                                    // The update is sent with empty ContentValues and an empty
                                    // selection, so what changes is entirely up to the provider
                                    // for this URI. An IllegalArgumentException from it is logged
                                    // and otherwise ignored.
                                    getApplicationContext().getContentResolver().update(uri, values, condition, null);
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }

                            } else if (responseModel.getErrorCode() == 10 || responseModel.getErrorCode() == 11) {
                                // Error codes 10 and 11 lead to a ReStartEvent; no local data is
                                // touched in that case.
                                postRestartEvent();
                            }
                        }
                    }
                }
            }

            // Nothing changes on a network failure. The rows keep synced=0 and are picked up again
            // the next time the worker runs.
            @Override
            public void onFailure(Call<RegistrationResponseModel> call, Throwable t) {

            }
        });
    }


    /**
     * Works the same way as the alarm operate log batch, with the provider URI ending in the
     * DevicePowerLowModel class name.
     */
    public void uploadDevicePowerLows(Context context, ApiService recordApi, List<DevicePowerLowModel> patientInsulinEventArrayOld) {
        recordApi.uploadPowerLowBatch(PreferenceStore.getInstance(context).getAccessToken(), PreferenceStore.getInstance(context).getPatientId(), "15", "1.1.0", patientInsulinEventArrayOld).enqueue(new Callback<RegistrationResponseModel>() {
            @Override
            public void onResponse(Call<RegistrationResponseModel> call, Response<RegistrationResponseModel> response) {
                if (response.isSuccessful()) {
                    RegistrationResponseModel responseModel = response.body();
                    if (responseModel != null) {
                        if (responseModel.getErrorCode() != null) {
                            if (responseModel.getErrorCode() == 8) {

                                ContentValues values = new ContentValues();
                                String condition = "";
                                Uri uri = Uri.parse(new StringBuilder("content://melsatro.co.uk.infinivocgm.china.room_db.UsersProvider/").append(DevicePowerLowModel.class.getSimpleName()).toString());
                                try {
                                    getApplicationContext().getContentResolver().update(uri, values, condition, null);
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }

                            } else if (responseModel.getErrorCode() == 10 || responseModel.getErrorCode() == 11) {
                                postRestartEvent();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<RegistrationResponseModel> call, Throwable t) {

            }
        });
    }



    /**
     * Sends one threshold row. Its response handling matches the batch uploads above, with the
     * provider URI ending in the BgreadingHiLoUnitModel class name.
     */
    public void uploadBgHiLoUnit(Context context, ApiService recordApi, BgreadingHiLoUnitModel alarmsThresholds) {
        recordApi.updateWarningValue(PreferenceStore.getInstance(context).getAccessToken(), PreferenceStore.getInstance(context).getPatientId(), "15", "1.1.0", alarmsThresholds).enqueue(new Callback<RegistrationResponseModel>() {
            @Override
            public void onResponse(Call<RegistrationResponseModel> call, Response<RegistrationResponseModel> response) {
                if (response.isSuccessful()) {
                    RegistrationResponseModel responseModel = response.body();
                    if (responseModel != null) {
                        if (responseModel.getErrorCode() != null) {
                            if (responseModel.getErrorCode() == 8) {

                                ContentValues values = new ContentValues();
                                String condition = "";
                                Uri uri = Uri.parse(new StringBuilder("content://melsatro.co.uk.infinivocgm.china.room_db.UsersProvider/").append(BgreadingHiLoUnitModel.class.getSimpleName()).toString());
                                try {
                                    getApplicationContext().getContentResolver().update(uri, values, condition, null);
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }

                            } else if (responseModel.getErrorCode() == 10 || responseModel.getErrorCode() == 11) {
                                postRestartEvent();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<RegistrationResponseModel> call, Throwable t) {

            }
        });
    }



}
