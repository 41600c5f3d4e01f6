/*
 * An interface that declares no methods or constants.
 */
package app.alarm.db;

public interface PatientAlarmDao {
}
