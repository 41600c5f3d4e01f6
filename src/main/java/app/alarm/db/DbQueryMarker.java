/*
 * Declares an empty interface with no methods, so it carries no behavior.
 */
package app.alarm.db;

public interface DbQueryMarker {
}
