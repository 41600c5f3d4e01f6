/*
 * Declares the sports-event update, a stream of one session's events after a given time, and the
 * bulk and by-id sync-flag changes, extending DaoMarker.
 */
package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.PatientSportsEvent;

import io.reactivex.Observable;

import java.util.List;

/** DAO of patient_sports_events: the exercise the patient logs. */
public interface PatientSportsEventDao extends DaoMarker {
    void update(PatientSportsEvent sportEvent);

    Observable<List<PatientSportsEvent>> getEventsAfter(long timestamp, String transmitterId, long startTime);

    void markAllSynced();

    void markAllUnsynced();

    void markSynced(List<String> eventIds);
}
