package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;

import io.reactivex.Observable;

import java.util.List;

/**
 * DAO of patient_alarms_events: the alarms raised during a sensor session, with their
 * snooze/dismiss state and whether they reached the server.
 */
public interface AlarmEventDao {
    long insertEvent(PatientAlarmEvent event);

    void updateEvent(PatientAlarmEvent event);

    void updateEvents(List<PatientAlarmEvent> events);

    void markSyncedByIds(List<String> ids);

    void markAllSynced();

    void markAllUnsynced();

    List<PatientAlarmEvent> getUnsyncedEvents();

    PatientAlarmEvent getLatestEvent(String transmitterId, long startTime);

    List<PatientAlarmEvent> getUndismissedEvents(String transmitterId, long startTime);

    Observable<List<PatientAlarmEvent>> observeActiveAlarms(String transmitterId, long startTime);

    PatientAlarmEvent findMatchingEvent(long timestamp, String transmitterId, long startTime);
}
