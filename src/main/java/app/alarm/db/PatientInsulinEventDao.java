package app.alarm.db;

/**
 * Declares markAllUnsynced, implemented below by PatientInsulinEventDaoImpl.
 */
public interface PatientInsulinEventDao {
    void markAllUnsynced();
}
