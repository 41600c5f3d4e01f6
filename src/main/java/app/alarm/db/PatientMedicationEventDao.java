package app.alarm.db;

/**
 * DAO of patient_medication_events, implemented by PatientMedicationDao; the database hands it out
 * as its DbQueryMarker.
 */
public interface PatientMedicationEventDao extends DbQueryMarker {
}
