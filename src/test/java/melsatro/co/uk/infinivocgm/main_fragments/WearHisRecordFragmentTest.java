/*
 * Checks, through Robolectric, that the wear history fragment lists each stored session with its
 * transmitter, start time and end time. It also checks that the current session is drawn in the
 * accent colour and that a recycled row does not keep an earlier record's end time. Sessions and
 * readings are written to the test database first. Rx's IO scheduler is routed to one worker
 * thread so the test can wait for the fragment's loads to finish. The fragment then opens in a
 * bare activity, and the main looper is idled until the adapter holds two rows. Teardown undoes
 * the Rx hooks and resets the database.
 */
package melsatro.co.uk.infinivocgm.main_fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.db.BgReadingDao2;
import app.ble.cgm.requests.AppPreferences;
import app.device.data.GlucoseRecord;
import app.ui.callback.dialog.RecordsAdapter;

import com.infinovo.china.android.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.room_db.TestDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The wear history lists the sessions, the past one ending at its last reading. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WearHisRecordFragmentTest {
    /**
     * A single worker thread stands in for Rx's IO scheduler. It runs tasks in order, so
     * submitting an empty task and waiting on it drains every load queued before it.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() throws Exception {
        // This drops the IO scheduler handler that each test sets, so the next test starts on the
        // normal schedulers unless it installs its own.
        RxJavaPlugins.reset();
        // as MyApplication sets it: a stray error of this test must not reach the crash handler of a later one
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
        TestDb.reset();
    }

    /**
     * Sessions keep their start time in seconds, while readings below keep theirs in milliseconds.
     */
    private static void session(String transmitterId, long startSeconds) throws Exception {
        GlucoseRecord record = new GlucoseRecord();
        record.transmitterId = transmitterId;
        record.startTime = startSeconds;
        TestDb.io(() -> TestDb.db().sessionDao().insert(record));
    }

    /** The session's last reading, 14 days after its start. */
    private static BgReading lastReading(String transmitterId, long startSeconds) throws Exception {
        BgReading last = new BgReading();
        last.transmitterId = transmitterId;
        // The same start is converted to milliseconds here. For example, a session started 20 days
        // ago gets its last reading 14 days later, which is 6 days ago.
        last.startTime = TimeUnit.SECONDS.toMillis(startSeconds);
        last.time = TimeUnit.SECONDS.toMillis(startSeconds + TimeUnit.DAYS.toSeconds(14));
        last.value = 6.0;
        TestDb.io(() -> ((BgReadingDao2) TestDb.db().bgReadingDao()).insert(last));
        return last;
    }

    /** Opens the wear history and waits until it lists the two sessions. */
    private static RecyclerView openList() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        WearHisRecordFragment fragment = new WearHisRecordFragment();
        // commitNow attaches the fragment synchronously, so its binding exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.binding.recyclerView;
        // Up to 500 rounds of a 10 ms sleep plus a looper idle, about five seconds in all. The
        // loop stops once an adapter with at least two items exists. It returns the list even on
        // timeout, and the assertions then fail.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPastSessions() throws Exception {
        // Rx IO work goes to the shared executor, so the loads started while rows are bound can be
        // awaited below.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(IO));
        Application app = RuntimeEnvironment.getApplication();
        // "now" is in seconds. GN-0002 started an hour ago and matches the stored current
        // transmitter and start time. GN-0001 started 20 days ago, so it is a past session.
        long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        long past = now - TimeUnit.DAYS.toSeconds(20);
        session("GN-0001", past);
        session("GN-0002", now - 3600);
        AppPreferences.putString(app, "transmitter_id_key", "GN-0002");
        AppPreferences.putLong(app, "session_start_time", now - 3600);
        BgReading last = lastReading("GN-0001", past);
        RecyclerView list = openList();
        // Measuring and laying out at 1080x1920 makes the RecyclerView create and bind its first
        // rows. Without this, findViewByPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Waits for every load queued on the IO thread, then idles the main looper so their
        // results are delivered to the rows.
        IO.submit(() -> null).get();
        shadowOf(Looper.getMainLooper()).idle();

        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // The current session GN-0002 is expected at position 0 and the older GN-0001 at position
        // 1.
        View current = list.getLayoutManager().findViewByPosition(0);
        View older = list.getLayoutManager().findViewByPosition(1);
        assertEquals("GN-0002", text(current, R.id.record_transmitter_id));
        assertEquals(app.getResources().getColor(R.color.colorAccent),
                ((TextView) current.findViewById(R.id.record_transmitter_id)).getCurrentTextColor());
        assertEquals("GN-0001", text(older, R.id.record_transmitter_id));
        // The start time shown is the session's start, converted from seconds to milliseconds. The
        // end time shown is the last reading's time.
        assertEquals(format.format(new Date(TimeUnit.SECONDS.toMillis(past))), text(older, R.id.record_start_time));
        assertEquals(format.format(new Date(last.time)), text(older, R.id.record_end_time));
    }

    @Test
    public void recycledRowDropsThePreviousRecordsEndTime() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(IO));
        long past = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.DAYS.toSeconds(20);
        session("GN-0001", past);
        session("GN-0002", past + TimeUnit.DAYS.toSeconds(15));
        lastReading("GN-0001", past);
        RecyclerView list = openList();
        RecordsAdapter adapter = (RecordsAdapter) list.getAdapter();
        // Looks up the adapter position of GN-0001 rather than relying on the list's order.
        int withReading = "GN-0001".equals(adapter.records.get(0).transmitterId) ? 0 : 1;
        // the row is shown for the session with a reading, then recycled for the one without, before its load ends
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, withReading);
        adapter.onBindViewHolder(row, 1 - withReading);
        // Lets both loads finish. The GN-0001 result arrives after the row already shows GN-0002,
        // so its end time must not be written there.
        IO.submit(() -> null).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("GN-0002", text(row.itemView, R.id.record_transmitter_id));
        assertEquals("", text(row.itemView, R.id.record_end_time));
    }
}
