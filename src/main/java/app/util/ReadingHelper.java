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

    /** "yyyy/MM" builder + separator + day, e.g. ("2024/03", "/", "07") gives "2024/03/07". */
    public static String joinDate(StringBuilder yearMonth, String separator, String day) {
        return yearMonth.append(separator).append(day).toString();
    }

    /** A one-digit date part behind its padding, e.g. ("0", 7) gives "07". */
    public static String padNumber(String pad, int value) {
        return pad + value;
    }

    /**
     * Seconds the session has run since its start, at most its length (expiration in units of
     * unitSeconds).
     */
    public static long calculateTimeSpan(long communicationInterval, long unitSeconds, long measurementInterval,
                                         long expiration, long startTime) {
        long elapsed = java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime);
        return Math.max(0, Math.min(elapsed, expiration * unitSeconds));
    }

    /** Sets the text of a string resource of the fragment on the view. */
    public static void setStringText(androidx.fragment.app.Fragment fragment, int resId, android.widget.TextView view) {
        view.setText(fragment.getString(resId));
    }

    /** The colour of a colour resource, for the given chart data set. */
    public static int resolveColor(androidx.fragment.app.Fragment fragment, int colorRes, Object dataSet, int fallbackRes) {
        return androidx.core.content.ContextCompat.getColor(fragment.requireContext(), colorRes);
    }

    /**
     * The end (epoch seconds) of the warm-up: record {@code recordId} comes every communication x
     * measurement interval after the offset {@code warmupOffset} from the session start (the same
     * sum as the pairing screens' computeEndTime).
     */
    public static long calculateWindow(long communicationInterval, long recordId, long measurementInterval, long warmupOffset, long sessionStart) {
        return computeHandshakeTime(communicationInterval, recordId, measurementInterval, warmupOffset, sessionStart);
    }

    /**
     * Sends {@code write} and waits for the device's answer on {@code characteristic} (its indication), parsed
     * by a new {@code type}.
     */
    public static <T extends no.nordicsemi.android.ble.response.ReadResponse> T awaitResponse(j.a.a.a.y<?> manager,
            android.bluetooth.BluetoothGattCharacteristic characteristic, j.a.a.a.s0 write, Class<T> type)
            throws InterruptedException, no.nordicsemi.android.ble.exception.BluetoothDisabledException,
            no.nordicsemi.android.ble.exception.DeviceDisconnectedException,
            no.nordicsemi.android.ble.exception.InvalidRequestException,
            no.nordicsemi.android.ble.exception.RequestFailedException {
        T response;
        try {
            response = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
        j.a.a.a.r0 wait = manager.w(characteristic).o(write);
        wait.q = response;
        wait.l();
        return response;
    }

    public static <T extends no.nordicsemi.android.ble.response.ReadResponse> T readResponse(j.a.a.a.y<?> manager,
            android.bluetooth.BluetoothGattCharacteristic characteristic, j.a.a.a.s0 write, Class<T> type)
            throws InterruptedException, no.nordicsemi.android.ble.exception.BluetoothDisabledException,
            no.nordicsemi.android.ble.exception.DeviceDisconnectedException,
            no.nordicsemi.android.ble.exception.InvalidRequestException,
            no.nordicsemi.android.ble.exception.RequestFailedException {
        return awaitResponse(manager, characteristic, write, type);
    }

    /**
     * A time in seconds from a session start: {@code count} intervals of {@code perInterval} x {@code interval}
     * plus {@code offset} (e.g. the end of the warm-up: communication x 60 x measurement + (42 + communication) x
     * measurement after the start).
     */
    public static long computeHandshakeTime(long count, long perInterval, long interval, long offset, long start) {
        return count * perInterval * interval + offset + start;
    }

    public static long computeNextSyncTime(long count, int perInterval, long interval, long offset, long start) {
        return computeHandshakeTime(count, perInterval, interval, offset, start);
    }


    /** The end of the warm-up (epoch seconds): the same sum as computeHandshakeTime. */
    public static long computeEndTime(long communicationInterval, long recordId, long measurementInterval, long warmupOffset, long sessionStart) {
        return computeHandshakeTime(communicationInterval, recordId, measurementInterval, warmupOffset, sessionStart);
    }

    public static long calibrationTime(long communicationInterval, long recordId, long measurementInterval, long warmupOffset, long sessionStart) {
        return computeEndTime(communicationInterval, recordId, measurementInterval, warmupOffset, sessionStart);
    }
}
