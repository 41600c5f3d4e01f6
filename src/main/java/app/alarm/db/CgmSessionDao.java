/*
 * Declares the session store's writes and lookups. A session is found by transmitterId plus
 * startTime and returned directly, as a Single or as a stream, and the whole table is also offered
 * as LiveData.
 */
package app.alarm.db;

import app.device.data.GlucoseRecord;

import androidx.lifecycle.LiveData;

import io.reactivex.Single;

import java.util.List;

/** DAO of cgm_session_table: one row per sensor session of a transmitter. */
public interface CgmSessionDao {
    long insert(GlucoseRecord session);

    void update(GlucoseRecord session);

    void updateSession(GlucoseRecord session);

    GlucoseRecord findSession(String transmitterId, long startTime);

    GlucoseRecord getSession(String transmitterId, long startTime);

    GlucoseRecord findActiveSession(String transmitterId, long startTime);

    Single<GlucoseRecord> findSessionSingle(String transmitterId, long startTime);

    LiveData<List<GlucoseRecord>> getAll();

    h.a.g_2<List<GlucoseRecord>> getSessions(String transmitterId, long startTime);
}
