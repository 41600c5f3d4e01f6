package app.alarm.db;

/**
 * Declares no methods; PatientInsulinEventDaoImpl adds its own public methods beyond it.
 */
public interface PatientInsulinEventDao {
    // sync: members its callers use (re-upload after login)
    void markAllUnsynced();
}
