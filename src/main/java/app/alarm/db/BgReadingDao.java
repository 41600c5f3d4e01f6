/*
 * Declares the glucose-reading store: inserts, bulk and by-id sync-flag changes, a trend update
 * and a clear, plus lookups of a session's readings by time window, value band or recency. Every
 * lookup is scoped by transmitterId and startTime, and results come back either once or as
 * LiveData or Observable streams.
 */
package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;

import androidx.lifecycle.LiveData;

import io.reactivex.Observable;

import java.util.List;

/** DAO of bg_readings_table: the glucose readings of each session, keyed by their time. */
public interface BgReadingDao {
    long insert(BgReading bgReading);

    void j(List<BgReading> bgReadings);

    void markAllSynced();

    void markAllUnsynced();

    void n(List<String> ids);

    void updateTrend(double trend, int idWithinSession, String transmitterId, long timeMills);

    void clearWaitShow();

    LiveData<List<BgReading>> observeValidReadings(long fromTime, long toTime, String transmitterId, long startTime);

    Observable<List<BgReading>> observeCalibrationsAfter(long timeMills, String transmitterId, long startTime);

    List<BgReading> getUnsyncedReadings();

    List<BgReading> d(long fromTime, long toTime, String transmitterId, long startTime);

    List<BgReading> getUnsyncedValidReadings(String transmitterId, long startTime);

    /**
     * Filters on a value band, lower to bgHigh, as well as a time window from fromTime to toTime,
     * on top of the session key.
     */
    Observable<List<BgReading>> observeReadingsInRange(double lower, double bgHigh, long fromTime, long toTime,
                                                       String transmitterId, long startTime);

    List<BgReading> getLatestReadings(int num, String transmitterId, long startTime);

    BgReading getLatestReading(String transmitterId, long startTime);

    List<BgReading> h(int sessionID, String transmitterId, long startTime);
}
