package melsatro.co.uk.infinivocgm.room_db;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.RuntimeEnvironment;

/** Test helper: the app's database as the app opens it, and Room work off the main thread. */
public final class TestDb {
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    private TestDb() {}

    public static InfinovoDb db() {
        return InfinovoDb.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Runs Room calls on a worker thread, as the app does (Room refuses the main thread). */
    public static <T> T io(Callable<T> work) throws Exception {
        return IO.submit(work).get();
    }

    /**
     * Closes the process-wide instance so the next test opens its own database file. A back-fill's end starts the alarm
     * check on a thread of its own; it ends first, as it would fail on the closed database and reach the crash handler.
     */
    public static void reset() throws Exception {
        for (int quiet = 0, i = 0; quiet < 3 && i < 3000; i++) {
            quiet = backFillEnding() ? 0 : quiet + 1;
            Thread.sleep(10);
        }
        Field field = InfinovoDb.class.getDeclaredField("instance");
        field.setAccessible(true);
        InfinovoDb db = (InfinovoDb) field.get(null);
        if (db != null) {
            // opened first: Room's close() waits for an open that a service thread may be making, which waits for close()
            db.getOpenHelper().getWritableDatabase();
            db.close();
        }
        field.set(null, null);
    }

    private static boolean backFillEnding() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals("app.ble.cgm.requests.HistoryReadingConsumer")
                        || frame.getClassName().equals("app.ble.cgm.requests.AlarmCheckTask")) {
                    return true;
                }
            }
        }
        return false;
    }
}
