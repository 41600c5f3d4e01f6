/*
 * Finds the newest calibration row in bg_readings_table that matches a session, a transmitter and
 * a session start time, and returns its idWithinSession. The session comes from the first
 * GlucoseRecord of the incoming list; transmitterId and startTime are fixed at construction. The
 * fragment only supplies the context for opening the database. The three bound parameters feed a
 * single query, the row is mapped into a BgReading, and the cursor and query are released in a
 * finally block.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;
import melsatro.co.uk.infinivocgm.viewpager_fragments.CalibrationFragment;

import android.database.Cursor;

import app.alarm.db.BgReadingDao;
import app.alarm.db.BgReadingDao2;
import app.device.data.GlucoseRecord;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class LastCalibrationLookup implements h.a.r.j_2 {
    public final CalibrationFragment fragment;
    public final String transmitterId;
    /**
     * Held in seconds and converted to milliseconds before binding, so a row matches only if its
     * startTime column holds the millisecond value.
     */
    public final long startTime;

    public LastCalibrationLookup(CalibrationFragment calibrationFragment, String str, long j) {
        this.fragment = calibrationFragment;
        this.transmitterId = str;
        this.startTime = j;
    }

    // Index within the session of the latest calibration reading, or 0 if there is none
    @Override
    public final Object apply(Object obj) {
        String transmitterId = this.transmitterId;
        long startTime = this.startTime;
        List list = (List) obj;
        BgReadingDao dao = InfinovoDb.getInstance(this.fragment.getContext()).bgReadingDao();
        // The list must be non-empty, because get(0) throws IndexOutOfBoundsException otherwise,
        // and its first element must be a GlucoseRecord.
        int sessionId = ((GlucoseRecord) list.get(0)).id;
        // Example: a start time of 1,700,000 s is bound as 1,700,000,000 ms.
        long startTimeMillis = TimeUnit.SECONDS.toMillis(startTime);
        // The cast ties this lookup to BgReadingDao2, whose database field is used to run the
        // query directly.
        BgReadingDao2 daoImpl = (BgReadingDao2) dao;
        // Rows are sorted newest first by time and limited to one. The 3 is the number of ?
        // placeholders bound below.
        e.v.i_2 query = e.v.i_2.e("SELECT * FROM bg_readings_table WHERE isCalibration = 1 AND sessionId = ? AND transmitterId = ? AND startTime = ? ORDER BY time DESC LIMIT 1",
                3);
        query.i(1, sessionId);
        // A null transmitterId takes the m call on slot 2 instead of n.
        if (transmitterId == null) {
            query.m(2);
        } else {
            query.n(2, transmitterId);
        }
        query.i(3, startTimeMillis);
        daoImpl.database.assertNotSuspendingTransaction();
        Cursor cursor = e.v.q.b.b(daoImpl.database, query, false);
        BgReading reading;
        try {
            // Each column index is resolved by name once, before the row is read.
            int timeColumn = e.p.c0.a.j(cursor, "time");
            int timeStringColumn = e.p.c0.a.j(cursor, "timeString");
            int dateStrColumn = e.p.c0.a.j(cursor, "dateStr");
            int valueColumn = e.p.c0.a.j(cursor, "value");
            int idColumn = e.p.c0.a.j(cursor, "id");
            int byteArrayColumn = e.p.c0.a.j(cursor, "byteArray");
            int patientIdColumn = e.p.c0.a.j(cursor, "patientId");
            int rawValueColumn = e.p.c0.a.j(cursor, "rawValue");
            int sensorIdColumn = e.p.c0.a.j(cursor, "sensorId");
            int transmitterIdColumn = e.p.c0.a.j(cursor, "transmitterId");
            int unitsOfMeasureColumn = e.p.c0.a.j(cursor, "unitsOfMeasure");
            int trendColumn = e.p.c0.a.j(cursor, "trend");
            int sessionIdColumn = e.p.c0.a.j(cursor, "sessionId");
            int idWithinSessionColumn = e.p.c0.a.j(cursor, "idWithinSession");
            int readingCurrentColumn = e.p.c0.a.j(cursor, "readingCurrent");
            int isCalibrationColumn = e.p.c0.a.j(cursor, "isCalibration");
            int isSyncedColumn = e.p.c0.a.j(cursor, "isSynced");
            int startTimeColumn = e.p.c0.a.j(cursor, "startTime");
            int isAbnormalColumn = e.p.c0.a.j(cursor, "isAbnormal");
            int isWaitShowColumn = e.p.c0.a.j(cursor, "isWaitShow");
            int isGetInHistoryColumn = e.p.c0.a.j(cursor, "isGetInHistory");
            // With no matching row, the reading stays null and the method returns 0.
            if (cursor.moveToFirst()) {
                long time = cursor.getLong(timeColumn);
                double value = cursor.getDouble(valueColumn);
                reading = new BgReading(time, value);
                reading.timeString = cursor.getString(timeStringColumn);
                reading.dateStr = cursor.getString(dateStrColumn);
                reading.id = cursor.getString(idColumn);
                reading.byteArray = cursor.getString(byteArrayColumn);
                reading.patientId = cursor.getString(patientIdColumn);
                reading.rawValue = cursor.getInt(rawValueColumn);
                reading.sensorId = cursor.getString(sensorIdColumn);
                reading.transmitterId = cursor.getString(transmitterIdColumn);
                reading.unitsOfMeasure = cursor.getString(unitsOfMeasureColumn);
                reading.trend = cursor.getDouble(trendColumn);
                reading.sessionId = cursor.getInt(sessionIdColumn);
                reading.idWithinSession = cursor.getInt(idWithinSessionColumn);
                reading.readingCurrent = cursor.getDouble(readingCurrentColumn);
                // Flag columns are stored as integers, and any non-zero value reads as true.
                reading.isCalibration = cursor.getInt(isCalibrationColumn) != 0;
                reading.isSynced = cursor.getInt(isSyncedColumn) != 0;
                reading.startTime = cursor.getLong(startTimeColumn);
                reading.isAbnormal = cursor.getInt(isAbnormalColumn) != 0;
                reading.isWaitShow = cursor.getInt(isWaitShowColumn) != 0;
                reading.isGetInHistory = cursor.getInt(isGetInHistoryColumn) != 0;
            } else {
                reading = null;
            }
        } finally {
            // Closing the cursor and calling p on the query sit in finally, so both run even when
            // reading a column throws.
            cursor.close();
            query.p();
        }
        // Only idWithinSession leaves this method. For example, a matching row with
        // idWithinSession 12 returns 12, boxed as an Integer.
        return reading == null ? 0 : reading.idWithinSession;
    }
}
