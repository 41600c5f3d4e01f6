package app.util;

import android.content.Context;

import app.alarm.db.BgReadingDao;
import app.alarm.db.CgmSessionDao;

import java.util.List;

import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

/**
 * Static helpers the app shares across its packages: text building, list positions and the
 * shortcuts to the DAOs the service uses.
 */
public final class ReadingHelper {
    private ReadingHelper() {}

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    public static String concat(String prefix, long value) {
        return prefix + value;
    }

    public static String concat(String prefix, int value) {
        return prefix + value;
    }

    /**
     * Start of the tail that is left after cutting {@code list} into whole chunks of
     * {@code chunkSize}, each {@code step} items apart.
     */
    public static int lastChunkStart(List<?> list, int chunkSize, int step) {
        return list.size() / chunkSize * step;
    }

    /** The item {@code offset} places from the end: 1 is the last item. */
    public static Object getFromEnd(List<?> list, int offset) {
        return list.get(list.size() - offset);
    }

    public static Object h(List<?> list, int offset) {
        return getFromEnd(list, offset);
    }

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder stringBuilder(String text) {
        return startBuilder(text);
    }

    public static StringBuilder builderOf(String text) {
        return startBuilder(text);
    }

    public static StringBuilder newBuilder(String text) {
        return startBuilder(text);
    }

    public static StringBuilder prefixedBuilder(String text) {
        return startBuilder(text);
    }

    public static BgReadingDao getReadingDao(Context context) {
        return InfinovoDb.getInstance(context).bgReadingDao();
    }

    public static BgReadingDao getBgReadingDao(Context context) {
        return getReadingDao(context);
    }

    /** The session DAO (cgm_session_table). */
    public static CgmSessionDao getSessionDao(Context context) {
        return InfinovoDb.getInstance(context).sessionDao();
    }

    public static CgmSessionDao getSportsEventDao(Context context) {
        return getSessionDao(context);
    }

    public static CgmSessionDao getDao(Context context) {
        return getSessionDao(context);
    }

    public static CgmSessionDao e(Context context) {
        return getSessionDao(context);
    }

    // pairing/warm-up/calibration: members its callers use

    /**
     * Time (epoch seconds) of record {@code recordId}: a record comes every communication x
     * measurement interval after the warm-up offset {@code warmupOffset} from the session start.
     * With recordId 60 this is the end of the warm-up.
     */
    public static long computeEndTime(long communicationInterval, long recordId, long measurementInterval, long warmupOffset, long sessionStart) {
        return communicationInterval * recordId * measurementInterval + warmupOffset + sessionStart;
    }

    public static long calibrationTime(long communicationInterval, long recordId, long measurementInterval, long warmupOffset, long sessionStart) {
        return computeEndTime(communicationInterval, recordId, measurementInterval, warmupOffset, sessionStart);
    }
}
