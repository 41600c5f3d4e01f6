/*
 * Declares one write, markAllNotSynced, implemented by BgReadingHiLoUnitDaoImpl.
 */
package app.alarm.db;

public interface BgReadingHiLoUnitDao {
    void markAllNotSynced();
}
