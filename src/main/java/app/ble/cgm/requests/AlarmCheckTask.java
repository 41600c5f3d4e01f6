/*
 * Runs one alarm pass for the current sensor session. It clears the history flag on the session's
 * stored readings, then takes the latest readings and checks them against the patient's
 * thresholds. A recent, normal, out-of-range reading is passed to the service, and the alarm
 * notifier refreshed, unless it fails the checks against the newest stored alarm event and the
 * service's lastAlarmReading. The transmitter id and session start read from preferences scope
 * every database query. The database calls assert they are off the main thread, so the task must
 * run on a worker.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.content.Context;
import android.database.Cursor;

import app.alarm.db.AlarmEventDao;
import app.alarm.db.AlarmEventDaoImpl;
import app.alarm.db.BgReadingDao2;
import app.util.ReadingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AlarmCheckTask implements Runnable {
    public final CGMService service;
    /**
     * Held in seconds and turned into milliseconds before it bounds the latest alarm event lookup.
     */
    public final long alarmSinceSeconds;

    public AlarmCheckTask(CGMService cgmService, long alarmSinceSeconds) {
        this.service = cgmService;
        this.alarmSinceSeconds = alarmSinceSeconds;
    }

    @Override
    public void run() {

        BgReading latestReading = null;

        String transmitterId = AppPreferences.getString(this.service.getApplicationContext(), "transmitter_id_key", "");
        // Preferences hold the session start in seconds, while the startTime column is compared in
        // milliseconds: a stored 1,700,000 becomes 1,700,000,000. A missing key gives 0, which
        // only matches rows whose startTime is 0.
        long session_start = TimeUnit.SECONDS.toMillis(
                AppPreferences.getLong(this.service.getApplicationContext(), "session_start_time", 0L));
        BgReadingDao2 readingDao = (BgReadingDao2) ReadingHelper.getReadingDao(this.service);

        // Readings of the current session that are still flagged as taken from history
        e.v.i_2 query = e.v.i_2.e("SELECT * FROM bg_readings_table WHERE  transmitterId = ? AND startTime = ? AND isGetInHistory = 1",
                2);
        // A null transmitter id takes a separate binding call for argument 1 instead of the string
        // binding.
        if (transmitterId == null) {
            query.m(1);
        } else {
            query.n(1, transmitterId);
        }
        query.i(2, session_start);
        // The database asserts it is not on the main thread, so calling run on the main thread
        // fails here.
        readingDao.db.assertNotMainThread();
        Cursor cursor = e.v.q.b.b(readingDao.db, query, false);
        List<BgReading> allReadings;
        try {
            // Column positions are looked up once by name, so the row loop below reads every field
            // by index.
            int timeIndex = e.p.c0.a.j(cursor, "time");
            int timeStringIndex = e.p.c0.a.j(cursor, "timeString");
            int dateStrIndex = e.p.c0.a.j(cursor, "dateStr");
            int valueIndex = e.p.c0.a.j(cursor, "value");
            int idIndex = e.p.c0.a.j(cursor, "id");
            int byteArrayIndex = e.p.c0.a.j(cursor, "byteArray");
            int patientIdIndex = e.p.c0.a.j(cursor, "patientId");
            int rawValueIndex = e.p.c0.a.j(cursor, "rawValue");
            int sensorIdIndex = e.p.c0.a.j(cursor, "sensorId");
            int transmitterIdIndex = e.p.c0.a.j(cursor, "transmitterId");
            int unitsOfMeasureIndex = e.p.c0.a.j(cursor, "unitsOfMeasure");
            int trendIndex = e.p.c0.a.j(cursor, "trend");
            int sessionIdIndex = e.p.c0.a.j(cursor, "sessionId");
            int idWithinSessionIndex = e.p.c0.a.j(cursor, "idWithinSession");
            int readingCurrentIndex = e.p.c0.a.j(cursor, "readingCurrent");
            int isCalibrationIndex = e.p.c0.a.j(cursor, "isCalibration");
            int isSyncedIndex = e.p.c0.a.j(cursor, "isSynced");
            int startTimeIndex = e.p.c0.a.j(cursor, "startTime");
            int isAbnormalIndex = e.p.c0.a.j(cursor, "isAbnormal");
            int isWaitShowIndex = e.p.c0.a.j(cursor, "isWaitShow");
            int isGetInHistoryIndex = e.p.c0.a.j(cursor, "isGetInHistory");
            // Sized to the row count; each row becomes a BgReading, and integer flag columns
            // become booleans where any nonzero value means true.
            allReadings = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                BgReading reading = new BgReading(cursor.getLong(timeIndex), cursor.getDouble(valueIndex));
                reading.timeString = cursor.getString(timeStringIndex);
                reading.dateStr = cursor.getString(dateStrIndex);
                reading.id = cursor.getString(idIndex);
                reading.byteArray = cursor.getString(byteArrayIndex);
                reading.patientId = cursor.getString(patientIdIndex);
                reading.rawValue = cursor.getInt(rawValueIndex);
                reading.sensorId = cursor.getString(sensorIdIndex);
                reading.transmitterId = cursor.getString(transmitterIdIndex);
                reading.unitsOfMeasure = cursor.getString(unitsOfMeasureIndex);
                reading.trend = cursor.getDouble(trendIndex);
                reading.sessionId = cursor.getInt(sessionIdIndex);
                reading.idWithinSession = cursor.getInt(idWithinSessionIndex);
                reading.readingCurrent = cursor.getDouble(readingCurrentIndex);
                reading.isCalibration = cursor.getInt(isCalibrationIndex) != 0;
                reading.isSynced = cursor.getInt(isSyncedIndex) != 0;
                reading.startTime = cursor.getLong(startTimeIndex);
                reading.isAbnormal = cursor.getInt(isAbnormalIndex) != 0;
                reading.isWaitShow = cursor.getInt(isWaitShowIndex) != 0;
                reading.isGetInHistory = cursor.getInt(isGetInHistoryIndex) != 0;
                allReadings.add(reading);
            }
        } finally {
            // Runs even if mapping a row throws, so the cursor is not left open.
            cursor.close();
            query.p();
        }

        // Each flagged reading is written back with isGetInHistory false in its own transaction,
        // so the next pass's query no longer returns it. An exception in one update leaves the
        // loop with the earlier updates already committed.
        if(allReadings.size() > 0) {
            for (int i = allReadings.size() - 1; i >= 0; i--) {
                BgReading readingITrain = allReadings.get(i);

                readingITrain.isGetInHistory = false;

                BgReadingDao2 updateDao = (BgReadingDao2) ReadingHelper.getReadingDao(this.service);
                updateDao.db.assertNotMainThread();
                updateDao.db.beginTransaction();
                try {
                    updateDao.updateAdapter.e(readingITrain);
                    updateDao.db.setTransactionSuccessful();
                } finally {
                    updateDao.db.endTransaction();
                }
            }
        }

        List<BgReading> latest = ((BgReadingDao2) ReadingHelper.getReadingDao(this.service))
                .getLatestReadings(1, transmitterId, session_start);

        AlarmEventDao alarmDao =
                InfinovoDb.getInstance(this.service.getApplicationContext()).alarmEventDao();

        // For example, 600 seconds becomes 600,000 ms. A null event from this lookup lets a
        // candidate reading through without the time checks further down.
        long createdSince = TimeUnit.SECONDS.toMillis(alarmSinceSeconds);
        PatientAlarmEvent readingsSinceAlarm =
                ((AlarmEventDaoImpl) alarmDao).getLatestEvent(transmitterId, createdSince);

        // Alarm level: 0 urgent low, 1 low, 2 high, -1 none
        int alarmLevel = -1;
        // With no latest readings nothing else runs: no alarm is raised and lastAlarmReading stays
        // as it was.
        if (latest.size() > 0) {
            for (int i = latest.size() - 1; i >= 0; i--) {
                BgReading currentElement = latest.get(i);
                PatientSettings patientSettings
                        = AppPreferences.getPatientSettings(service.getApplicationContext());
                // A nonzero unitsOfMeasure takes the scaled path: thresholds and value are all
                // multiplied by 18 and compared as whole numbers, with the value rounded up. For
                // example, a value of 3.9 becomes 70.2 and then 71.
                if(patientSettings.unitsOfMeasure != 0){


                    Context urgentContext = service.getApplicationContext();
                    double urgLow = patientSettings.urgentLowThreshold;
                    if(AppPreferences.getPatientSettings(urgentContext).unitsOfMeasure
                            != 0) {
                        urgLow = urgLow * 18;
                    }
                    Context lowContext = service.getApplicationContext();
                    double low = patientSettings.lowThreshold;
                    if(AppPreferences.getPatientSettings(lowContext).unitsOfMeasure
                            != 0) {
                        low = low * 18;
                    }
                    Context highContext = service.getApplicationContext();
                    double high = patientSettings.highThresholdAlarm;
                    if(AppPreferences.getPatientSettings(highContext).unitsOfMeasure
                            != 0) {
                        high = high * 18;
                    }
                    Context ut = service.getApplicationContext();
                    double _val = currentElement.value;
                    if(AppPreferences.getPatientSettings(ut).unitsOfMeasure
                            != 0) {
                        _val = _val * 18;
                    }

                    // Urgent low is tested before low, so a value below both gets 0, not 1. A
                    // value of exactly 0.0 fails every test in either path and leaves the level at
                    // -1.
                    if (currentElement.value != 0.0D && (int) Math.ceil(_val) < AppPreferences.toInt((float) urgLow))
                        alarmLevel = 0;
                    else if(currentElement.value != 0.0D && (int)Math.ceil(_val) < AppPreferences.toInt((float) low)) {
                        alarmLevel = 1;
                    }else if(currentElement.value != 0.0D && (int)Math.ceil(_val) > AppPreferences.toInt((float) high)) {
                        alarmLevel = 2;
                    }else alarmLevel = -1;


                }else{
                    // Unscaled path: value and thresholds both go through
                    // AppPreferences.roundValue before comparing, in the same order as the scaled
                    // path and with the same zero rule.
                    if (currentElement.value != 0.0D
                            && AppPreferences.roundValue
                            (currentElement.value) < AppPreferences.roundValue
                            (patientSettings.urgentLowThreshold)) {
                        alarmLevel = 0;
                    } else {
                        if(currentElement.value != 0.0D &&
                                AppPreferences.roundValue(currentElement.value) <
                                        AppPreferences.roundValue(patientSettings.lowThreshold)){alarmLevel = 1;
                        }else{
                            if(currentElement.value != 0.0D &&
                                    AppPreferences.roundValue(currentElement.value) >
                                            AppPreferences.roundValue(patientSettings.highThresholdAlarm)){alarmLevel = 2;
                            }else alarmLevel = -1;
                        }
                    }
                }

                // 900,000 ms is 15 minutes; an older reading is never an alarm candidate.
                boolean isReadingRecent = System.currentTimeMillis()
                        - currentElement.time <= 900000L;
                // A candidate must be normal, recent and at level 0, 1 or 2. Because the loop
                // walks from the end, the candidate at the lowest index is the one kept.
                if (!currentElement.isAbnormal && isReadingRecent
                        && alarmLevel >= 0 && alarmLevel != 3) {
                    latestReading = currentElement;
                }
            }
            // With no candidate the task returns. When a stored alarm event exists, the candidate
            // must be strictly newer than its alarmHappenTime and differ in time from the
            // service's lastAlarmReading. With no event and a candidate present, both checks are
            // skipped.
            if (readingsSinceAlarm != null || latestReading == null) {
                if (latestReading == null
                        || latestReading.time <= readingsSinceAlarm.alarmHappenTime)
                    return;

                BgReading lastAlarmReading = this.service.lastAlarmReading;
                if (lastAlarmReading != null && latestReading.time == lastAlarmReading.time)
                    return;
            }
            // lastAlarmReading is set before handleNewReading, so the next pass skips a reading
            // with the same time.
            CGMService cgmService = this.service;
            cgmService.lastAlarmReading = latestReading;
            cgmService.handleNewReading(latestReading, 1);
            this.service.alarmNotifier.refresh();
        }
    }
}
