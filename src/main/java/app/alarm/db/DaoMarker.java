/*
 * Declares an interface with no methods, so implementing it requires no code.
 */
package app.alarm.db;

public interface DaoMarker {

}
