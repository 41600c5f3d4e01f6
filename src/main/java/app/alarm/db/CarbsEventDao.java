/*
 * Declares the carbs-event update, the bulk and by-id sync-flag changes, and a stream of one
 * session's events after a given time.
 */
package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;

import io.reactivex.Observable;

import java.util.List;

/** DAO of patient_carbs_events: the meals the patient logs. */
public interface CarbsEventDao {
    void update(PatientCarbsEvent row);

    void markAllSynced();

    void markAllUnsynced();

    void markSyncedByIds(List<String> ids);

    Observable<List<PatientCarbsEvent>> getEventsAfter(long timestamp, String transmitterId, long startTime);
}
