package app.alarm.db;

/** The active-alarms query of AlarmActivity: the same callable as PatientAlarmEventFetcher. */
public class ActiveAlarmsCallable extends PatientAlarmEventFetcher {
    public ActiveAlarmsCallable(AlarmEventDaoImpl dao, e.v.i_2 query) {
        super(dao, query);
    }
}
