package app.db;

import app.device.data.GlucoseRecord;

import java.util.List;

/** Observed queries of cgm_session_table (the sensor sessions) for the home and status screens. */
public interface GlucoseRecordDao {
    h.a.g_2<List<GlucoseRecord>> getRecords(String sensorId, long startTime);

    h.a.g_2<List<GlucoseRecord>> getEvents(String transmitterId, long startTime);
}
