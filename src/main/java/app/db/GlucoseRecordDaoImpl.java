package app.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;

import app.device.data.GlucoseRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The sessions of one sensor (or transmitter) with one start time, emitted again whenever
 * cgm_session_table changes.
 */
public final class GlucoseRecordDaoImpl implements GlucoseRecordDao {
    public final RoomDatabase database;

    public GlucoseRecordDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public h.a.g_2<List<GlucoseRecord>> getRecords(String sensorId, long startTime) {
        return observe("SELECT * FROM cgm_session_table WHERE sensorId = ? AND startTime = ?", sensorId, startTime);
    }

    @Override
    public h.a.g_2<List<GlucoseRecord>> getEvents(String transmitterId, long startTime) {
        return observe("SELECT * FROM cgm_session_table WHERE transmitterId = ? AND startTime = ?", transmitterId, startTime);
    }

    private h.a.g_2<List<GlucoseRecord>> observe(final String sql, final String id, final long startTime) {
        return h.a.g_2.of(RxRoom.createObservable(database, false, new String[]{"cgm_session_table"}, new Callable<List<GlucoseRecord>>() {
            @Override
            public List<GlucoseRecord> call() {
                Cursor cursor = database.query(new SimpleSQLiteQuery(sql, new Object[]{id, startTime}));
                try {
                    List<GlucoseRecord> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        GlucoseRecord row = new GlucoseRecord();
                        row.id = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
                        row.startTime = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "startTime"));
                        row.endTime = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "endTime"));
                        row.expectedCalibrationTime = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "expectedCalibrationTime"));
                        row.calibrationTime = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "calibrationTime"));
                        row.calibrationPerformed = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "calibrationPerformed")) != 0;
                        row.transmitterId = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "transmitterId"));
                        row.sensorId = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "sensorId"));
                        row.transmitterMac = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "transmitterMac"));
                        list.add(row);
                    }
                    return list;
                } finally {
                    cursor.close();
                }
            }
        }));
    }
}
