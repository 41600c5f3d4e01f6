/*
 * Stores a prepared copy of a history reading when a lookup by its idWithinSession comes back
 * empty, then passes the original reading downstream unchanged. It first loads the newest
 * cgm_session_table row for the current transmitter and session start. That row's id becomes the
 * reading's record id, or -1 when no row exists. Failures in the storing stage are printed and
 * swallowed, so the stream continues with the same item.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.alarm.db.BgReadingDao;
import app.alarm.db.BgReadingDao2;
import app.alarm.db.CgmSessionDao;
import app.alarm.db.CarbsEventDaoImpl2;
import app.device.data.GlucoseRecord;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableJust;
import app.util.ReadingHelper;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class ReadingRecordMapper implements Function<BgReading, Object> {

    public final CGMService service;

    public ReadingRecordMapper(CGMService service) {
        this.service = service;
    }

    @Override
    public Object apply(BgReading bgReading) {
        CgmSessionDao sessionDao = ReadingHelper.getSessionDao(this.service);
        // This session start is bound exactly as AppPreferences.getSessionStartTime returns it,
        // without the seconds-to-milliseconds conversion applied to the reading lookup further
        // down.
        String transmitterId = AppPreferences.getTransmitterId(this.service.getApplicationContext());
        long sessionStart = AppPreferences.getSessionStartTime(this.service.getApplicationContext());
        CarbsEventDaoImpl2 sessionDaoImpl = (CarbsEventDaoImpl2) sessionDao;
        // LIMIT 1 keeps a single row even if several rows share the transmitter and start time.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from cgm_session_table WHERE transmitterId = ? AND startTime = ? ORDER BY startTime DESC LIMIT 1", 2);
        if (transmitterId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, transmitterId);
        }
        query.bindLong(2, sessionStart);
        sessionDaoImpl.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sessionDaoImpl.database, query, false);
        GlucoseRecord recordWithTxId;
        try {
            int idIndex = e.p.c0.a.j(cursor, "id");
            int startTimeIndex = e.p.c0.a.j(cursor, "startTime");
            int endTimeIndex = e.p.c0.a.j(cursor, "endTime");
            int expectedCalibrationTimeIndex = e.p.c0.a.j(cursor, "expectedCalibrationTime");
            int calibrationTimeIndex = e.p.c0.a.j(cursor, "calibrationTime");
            int calibrationPerformedIndex = e.p.c0.a.j(cursor, "calibrationPerformed");
            int transmitterIdIndex = e.p.c0.a.j(cursor, "transmitterId");
            int sensorIdIndex = e.p.c0.a.j(cursor, "sensorId");
            int transmitterMacIndex = e.p.c0.a.j(cursor, "transmitterMac");
            int firmwareVersionIndex = e.p.c0.a.j(cursor, "transmitterFirmwareVersion");
            int softwareVersionIndex = e.p.c0.a.j(cursor, "transmitterSoftwareVersion");
            // An empty result leaves recordWithTxId null, which later becomes record id -1. A
            // matching row is copied column by column, and int flags become true when non-zero.
            if (cursor.moveToFirst()) {
                recordWithTxId = new GlucoseRecord();
                recordWithTxId.id = cursor.getInt(idIndex);
                recordWithTxId.startTime = cursor.getLong(startTimeIndex);
                recordWithTxId.endTime = cursor.getLong(endTimeIndex);
                recordWithTxId.expectedCalibrationTime = cursor.getLong(expectedCalibrationTimeIndex);
                recordWithTxId.calibrationTime = cursor.getLong(calibrationTimeIndex);
                recordWithTxId.calibrationPerformed = cursor.getInt(calibrationPerformedIndex) != 0;
                recordWithTxId.transmitterId = cursor.getString(transmitterIdIndex);
                recordWithTxId.sensorId = cursor.getString(sensorIdIndex);
                recordWithTxId.transmitterMac = cursor.getString(transmitterMacIndex);
                recordWithTxId.transmitterFirmwareVersion = cursor.getString(firmwareVersionIndex);
                recordWithTxId.transmitterSoftwareVersion = cursor.getString(softwareVersionIndex);
            } else {
                recordWithTxId = null;
            }
        } finally {
            // These run in finally, so a failed column read cannot leak the cursor or the pooled
            // query.
            cursor.close();
            query.release();
        }
        // Everything from here runs inside a catch-all: an exception is printed and the reading is
        // still emitted below, so downstream only ever sees the original item.
        try {
            String transmitterID = AppPreferences.getString(this.service.getApplicationContext(), "transmitter_id_key", "");
            // session_start_time is kept in seconds; for example, 1000 becomes 1,000,000 ms before
            // it is passed to h.
            long sessionStartTime = TimeUnit.SECONDS.toMillis(AppPreferences.getLong(this.service.getApplicationContext(),"session_start_time", 0));
            BgReadingDao bgReadingDao = InfinovoDb.getInstance(this.service.getApplicationContext()).getBgReadingDao();
            BgReadingDao2 bgReadingDao2 = (BgReadingDao2) bgReadingDao;
            int idWithinSession = bgReading.idWithinSession;
            ArrayList<BgReading> history = (ArrayList<BgReading>) bgReadingDao2.h(idWithinSession,transmitterID, sessionStartTime);

            CGMService cgmService = this.service;
            int glucoseRecordId = recordWithTxId == null ? -1 : recordWithTxId.id;
            int serviceFlag = CGMService.serviceFlag;
            // prepareReading runs on every call, but its result is stored only when the lookup
            // comes back empty.
            BgReading reading = cgmService.prepareReading(bgReading, glucoseRecordId, false, true);
            if (history.size() <= 0) {
                reading.isWaitShow = true;
                // Abnormal readings skip computeTrend and keep whatever trend prepareReading gave
                // them. Every stored copy is flagged isWaitShow.
                if (!reading.isAbnormal) {
                    reading.trend = CGMService.computeTrend(this.service, reading);
                }
                BgReadingDao readingDao = InfinovoDb.getInstance(this.service.getApplicationContext()).getBgReadingDao();
                ((BgReadingDao2) readingDao).insert(reading);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null bgReading first fails inside the try, where the error is swallowed, and then
        // stops here with a NullPointerException reading "The item is null". Any other item is
        // emitted as a one-element Observable.
        Objects.requireNonNull(bgReading, "The item is null");
        return new ObservableJust<>(bgReading);
    }
}
