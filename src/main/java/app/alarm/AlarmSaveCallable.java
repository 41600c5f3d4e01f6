/*
 * Marks one alarm event as alarmed and writes it back through the alarm event DAO; persistAlarm
 * builds one for each alarm it raises.
 */
package app.alarm;

import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import java.util.concurrent.Callable;

public final class AlarmSaveCallable implements Callable {

    public final AlarmNotifier alarmNotifier;
    public final PatientAlarmEvent alarmEvent;

    @Override
    public final Object call() {
        // The flag is set on the caller's object before the update, so the in-memory event changes
        // even if the write fails.
        this.alarmEvent.isAlarmed = true;
        InfinovoDb.getInstance(this.alarmNotifier.context).alarmEventDao().updateEvent(this.alarmEvent);
        return new Object();
    }

    public AlarmSaveCallable(AlarmNotifier alarmNotifier, PatientAlarmEvent alarmEvent) {
        this.alarmNotifier = alarmNotifier;
        this.alarmEvent = alarmEvent;
    }
}
