/*
 * Counts history readings as they arrive and finishes the download once the count reaches the
 * expected total. Each accept call publishes (processedCount, totalCount) on the service's
 * progressSubject, then increments processedCount. HistoryErrorConsumer shares these counters and
 * zeroes them on failure. The finishing pass reloads the stored history readings of the current
 * transmitter and session, recomputes each reading's trend from the last two rows in a six-minute
 * window, and writes it back. It then clears the wait-show flags and may start an AlarmCheckTask.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;

import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.alarm.db.BgReadingDao;
import app.alarm.db.BgReadingDao2;
import io.reactivex.functions.Consumer;
import app.util.ReadingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryReadingConsumer implements Consumer<BgReading> {
    public final CGMService service;

    public HistoryReadingConsumer(CGMService service) {
        this.service = service;
    }

    @Override
    public void accept(BgReading bgReading) {
        // The pair is published before the increment, so the first call reports (0, total) and
        // each pair counts only the readings handled before this one.
        service.progressSubject.onNext(new Pair<>(service.processedCount, service.totalCount));
        // With totalCount 0 the very first call already finishes. With a total of 5 the sixth call
        // finishes, because processedCount is 5 by then.
        if (service.processedCount >= service.totalCount) {
            String transmitterId = service.getSharedPreferences("infinovo_sp", Context.MODE_PRIVATE).getString("transmitter_id_key","");
            long startTime = service.getSharedPreferences("infinovo_sp", Context.MODE_PRIVATE).getLong("session_start_time",0);
            BgReadingDao bgReadingDao = ReadingHelper.getBgReadingDao(service);
            // The stored start time is in seconds and is converted to milliseconds before binding;
            // for example, 1000 s becomes 1,000,000 ms.
            long sessionStart = TimeUnit.SECONDS.toMillis(startTime);
            BgReadingDao2 readingDaoImpl = (BgReadingDao2) bgReadingDao;
            // Selects the session's history readings oldest first, leaving out abnormal and
            // calibration rows. The 2 passed to acquire is the number of ? placeholders bound
            // below.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from bg_readings_table WHERE  transmitterId = ? AND startTime = ? AND isAbnormal = 0 AND isGetInHistory = 1 AND isCalibration = 0 ORDER BY time ASC", 2);
            if (transmitterId == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, transmitterId);
            }
            query.bindLong(2, sessionStart);
            readingDaoImpl.db.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(readingDaoImpl.db, query, false);
            ArrayList<BgReading> list;
            // The finally block closes the cursor and returns the query to Room's pool even if
            // mapping a row throws. Neither may be used afterwards.
            try {
                list = readReadings(cursor);
            } finally {
                cursor.close();
                query.release();
            }
            for (BgReading reading:
                    list) {
                BgReadingDao bgReadingDao2 = ReadingHelper.getBgReadingDao(service);
                // The window starts six minutes before this reading (exclusive) and ends at its
                // own time (inclusive). A reading at 1,000,000 ms takes rows with time in
                // (640,000, 1,000,000].
                long oneExtraTime = reading.time - TimeUnit.MINUTES.toMillis(6);
                long rightNow = reading.time;
                long sessionStartTime = TimeUnit.SECONDS.toMillis(startTime);
                BgReadingDao2 rangeDaoImpl = (BgReadingDao2) bgReadingDao2;
                // Unlike the outer query, this one keeps calibration rows, which is why the older
                // of the last two rows is checked below.
                RoomSQLiteQuery rangeQuery = RoomSQLiteQuery.acquire("SELECT * from bg_readings_table WHERE  time > ? AND time <= ? AND transmitterId = ? AND startTime = ? AND isAbnormal = 0 ORDER BY time ASC", 4);
                rangeQuery.bindLong(1, oneExtraTime);
                rangeQuery.bindLong(2, rightNow);
                if (transmitterId == null) {
                    rangeQuery.bindNull(3);
                } else {
                    rangeQuery.bindString(3, transmitterId);
                }
                rangeQuery.bindLong(4, sessionStartTime);
                rangeDaoImpl.db.assertNotSuspendingTransaction();
                Cursor rangeCursor = DBUtil.query(rangeDaoImpl.db, rangeQuery, false);
                ArrayList<BgReading> readings;
                try {
                    readings = readReadings(rangeCursor);
                } finally {
                    rangeCursor.close();
                    rangeQuery.release();
                }
                double trand=0;
                // If the window has fewer than two rows, or the older of the two is a calibration,
                // trand stays 0.
                if (readings.size() >= 2) {
                    // Only the two latest rows count. The reading itself is normally the last one,
                    // since its time equals the upper bound and it already matched the same
                    // transmitter and session filters.
                    List
                            <BgReading> subList = readings.subList(readings.size()-2,readings.size());
                    if (!subList.get(0).isCalibration) {
                        double value = subList.get(1).value;
                        double previousValue = subList.get(0).value;
                        double change = value - previousValue;
                        // direction of the change; differences within 1/6 count as flat
                        int direction;
                        if (change > 0.16666666666666666) {
                            direction = 1;
                        } else if (change < -0.16666666666666666) {
                            direction = -1;
                        } else {
                            direction = 0;
                        }
                        // The product of magnitude and direction gives trand = 4 - product for
                        // products from -3 to 3; any other product gives 0. Example: a value of
                        // 8.0 after 7.5 is a change of 0.5, so direction is 1, and if
                        // trendMagnitude returns 2 the product 2 yields trand 2. A flat change
                        // makes direction 0 and therefore trand 4, whatever the magnitude.
                        switch (AppPreferences.trendMagnitude(value, previousValue) * direction) {
                            case -3:
                                trand = 7;
                                break;
                            case -2:
                                trand = 6;
                                break;
                            case -1:
                                trand = 5;
                                break;
                            case 0:
                                trand = 4;
                                break;
                            case 1:
                                trand = 3;
                                break;
                            case 2:
                                trand = 2;
                                break;
                            case 3:
                                trand = 1;
                                break;
                            default:
                                trand = 0;
                                break;
                        }
                    }
                }
                bgReadingDao2 = ReadingHelper.getBgReadingDao(service);
                BgReadingDao2 bgReadingDao23 = (BgReadingDao2) bgReadingDao2;
                long sessionTime = TimeUnit.SECONDS.toMillis(startTime);
                // The trend is written back by idWithinSession, using the same transmitter and
                // millisecond session start the readings were loaded with.
                bgReadingDao23.updateTrend(trand,reading.idWithinSession,transmitterId,sessionTime);
            }
            ((BgReadingDao2) ReadingHelper.getBgReadingDao(service)).clearWaitShow();
            // Runs once all trends are written. The wait-show flags are cleared, the in-progress
            // preference is set to false, and (0, 0) is published as the finished state.
            AppPreferences.setBoolean(service.getApplicationContext(), "get_history_data_ing", false);
            service.progressSubject.onNext(new Pair<>(0, 0));

            // start the follow-up task once the computed time is already in the past
            CGMService cgmService = service;
            long interval = AppPreferences.getLong(cgmService.getApplicationContext(),"communication_interval",0);
            final long measurementInterval = AppPreferences.getLong(cgmService.getApplicationContext(), "current_measurement_interval", 0);
            final long sessionStartSeconds = AppPreferences.getLong(cgmService.getApplicationContext(), "session_start_time", 0);
            // Example: an interval of 3 and a measurement interval of 60 give a difference of 45
            // and a timeDiff of 2700. All five inputs go to computeNextSyncTime.
            long difference = 42 + interval;
            long timeDiff = difference * measurementInterval;
            long nextPacketTime = ReadingHelper.computeNextSyncTime(interval, 60, measurementInterval, timeDiff, sessionStartSeconds);
            // The result is compared with the current time in seconds. Only when that time has
            // already passed does AlarmCheckTask run, on a new thread that is never joined, so
            // this consumer returns at once.
            if (nextPacketTime < TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())) {
                new Thread(new AlarmCheckTask(cgmService, sessionStartSeconds)).start();
            }

            // Zeroing the counters here makes the next download count afresh. The increment below
            // still runs on this call, so processedCount ends at 1.
            service.processedCount = 0;
            service.totalCount = 0;
        }
        service.processedCount ++;
    }

    // maps every row of a bg_readings_table cursor to a BgReading
    private static ArrayList<BgReading> readReadings(Cursor cursor) {
        // Each index is computed once, before the loop, and reused for every row in the cursor
        // getters below.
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
        // The list is sized to the row count. The cursor starts before the first row, so
        // moveToNext visits each row once, and an empty result gives an empty list.
        ArrayList<BgReading> readings = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            long time = cursor.getLong(timeIndex);
            double value = cursor.getDouble(valueIndex);
            BgReading reading = new BgReading(time, value);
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
            // Flag columns are read as ints, and any non-zero value means true.
            reading.isCalibration = cursor.getInt(isCalibrationIndex) != 0;
            reading.isSynced = cursor.getInt(isSyncedIndex) != 0;
            reading.startTime = cursor.getLong(startTimeIndex);
            reading.isAbnormal = cursor.getInt(isAbnormalIndex) != 0;
            reading.isWaitShow = cursor.getInt(isWaitShowIndex) != 0;
            reading.isGetInHistory = cursor.getInt(isGetInHistoryIndex) != 0;
            readings.add(reading);
        }
        return readings;
    }
}
