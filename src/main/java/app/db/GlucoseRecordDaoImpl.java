package app.db;

import app.alarm.db.CarbsEventDaoImpl2;
import app.device.data.GlucoseRecord;

import java.util.List;

/**
 * The sessions of one sensor (or transmitter) with one start time, emitted again whenever
 * cgm_session_table changes: the session DAO's queries under the names home and the status dialog use.
 */
public final class GlucoseRecordDaoImpl implements GlucoseRecordDao {
    public final CarbsEventDaoImpl2 sessions;

    public GlucoseRecordDaoImpl(CarbsEventDaoImpl2 sessions) {
        this.sessions = sessions;
    }

    @Override
    public h.a.g_2<List<GlucoseRecord>> getRecords(String sensorId, long startTime) {
        return sessions.getSensorSessions(sensorId, startTime);
    }

    @Override
    public h.a.g_2<List<GlucoseRecord>> getEvents(String transmitterId, long startTime) {
        return sessions.getSessions(transmitterId, startTime);
    }
}
