/*
 * Runs as a Callable, so its caller chooses the thread for the database work. It first updates all
 * undismissed events of the activity's transmitter and session in one batch, then writes the
 * current event on its own. The returned Object only signals completion.
 */
package app.ui;

import melsatro.co.uk.infinivocgm.AlarmActivity;
import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import app.alarm.db.AlarmEventDaoImpl;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Marks the stored alarm events as dismissed and snoozed, then snoozes the current alarm.
 */
public final class AlarmSnoozeTask implements Callable<Object> {
    public final AlarmActivity activity;

    public AlarmSnoozeTask(AlarmActivity alarmActivity) {
        this.activity = alarmActivity;
    }

    @Override
    public final Object call() {
        AlarmActivity alarmActivity = this.activity;
        // A null activity throws here, before any database access.
        Objects.requireNonNull(alarmActivity);
        // The rows are selected by transmitter id and session start time. If none match, the loop
        // and the batch update get an empty list.
        List<PatientAlarmEvent> events = ((AlarmEventDaoImpl) InfinovoDb.getInstance(alarmActivity).alarmEventDao()).getUndismissedEvents(alarmActivity.transmitterId, alarmActivity.sessionStartTime);
        for (PatientAlarmEvent patientAlarmEvent : events) {
            patientAlarmEvent.isDismissed = true;
            patientAlarmEvent.isSnoozed = true;
        }
        ((AlarmEventDaoImpl) InfinovoDb.getInstance(alarmActivity).alarmEventDao()).updateEvents(events);
        // This runs after the batch update, so the snoozed but not dismissed state of the current
        // event is the last one written for it.
        PatientAlarmEvent alarmEvent = alarmActivity.alarmEvent;
        alarmEvent.isSnoozed = true;
        alarmEvent.isDismissed = false;
        // For example, a 15-minute snooze sets snoozeTime to now + 900,000 ms.
        alarmEvent.snoozeTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(alarmActivity.snoozeMinutes);
        alarmActivity.alarmEvent.snoozeDuration = alarmActivity.snoozeMinutes;
        ((AlarmEventDaoImpl) InfinovoDb.getInstance(alarmActivity.getApplicationContext()).alarmEventDao()).updateEvent(alarmActivity.alarmEvent);
        return new Object();
    }
}
