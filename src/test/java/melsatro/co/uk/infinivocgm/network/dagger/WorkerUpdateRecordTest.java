/*
 * Runs the WorkerUpdateRecord one-time work through a WorkManager built for each test, against a
 * local server replacement. setUp starts the server, resets the PreferenceStore singleton,
 * installs the WorkManager delegate, and stores a fresh user's login token and patient id. Each
 * test inserts one reading and one insulin event, enqueues the worker, and polls until an expected
 * state appears. With a valid token, both records are uploaded, the reading is marked synced and
 * the insulin table is emptied. With a token the server rejects, a ReStartEvent is posted on
 * EventBus and nothing is uploaded.
 */
package melsatro.co.uk.infinivocgm.network.dagger;

import static melsatro.co.uk.infinivocgm.room_db.TestDb.db;
import static melsatro.co.uk.infinivocgm.room_db.TestDb.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.concurrent.Callable;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.alarm.db.PatientInsulinEventDaoImpl;
import app.export.excel.PreferenceStore;
import app.sync.NetworkRepository;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestModel;
import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;
import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.ReStartEvent;
import melsatro.co.uk.infinivocgm.room_db.TestDb;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.CgmServer;

/** The one-time upload work, enqueued as the app enqueues it, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class WorkerUpdateRecordTest {
    private static final String PHONE = "13800138000";
    private CgmServer server;
    private Application app;
    private String userId;
    /**
     * Set by onRestart when a ReStartEvent is posted while this test object is registered. The
     * polling loop reads it.
     */
    private boolean restart;

    @Before
    public void setUp() throws Exception {
        server = CgmServer.start(0);
        System.setProperty("cgm.api.url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // Drops the cached PreferenceStore, so getInstance builds a new one for this test's
        // application. The token and patient id are then set below.
        PreferenceStore.instance = null;
        // WorkManager's start-up provider does not run under Robolectric: each test gets its own instance.
        androidx.work.Configuration configuration = new androidx.work.Configuration.Builder().build();
        // The worker runs on the configuration's task executor. setDelegate makes
        // WorkManager.getInstance() return this instance.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        server.addUser(PHONE, "secret1");
        userId = server.userId(PHONE);
        LoginRequestModel login = new LoginRequestModel();
        login.setLoginType("00");
        login.setUsername(PHONE);
        login.setPassword("secret1");
        String token = new NetworkRepository(app).api.requestLogin("15", "1.1.0", login).execute().headers().get("X-Auth-Token");
        PreferenceStore.getInstance(app).setAccessToken(token);
        PreferenceStore.getInstance(app).setPatientId(userId);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        // Clears the delegate so the next test's setUp installs a fresh instance.
        WorkManagerImpl.setDelegate(null);
        TestDb.reset();
        System.clearProperty("cgm.api.url");
        server.stop();
    }

    @Subscribe
    public void onRestart(ReStartEvent event) {
        restart = true;
    }

    private void insertRecords() throws Exception {
        BgReading reading = new BgReading(1765800000000L, 6.2);
        reading.transmitterId = "GN-0001";
        reading.timeString = "2026-12-15T12:00:00.000+0000";
        PatientInsulinEvent insulin = new PatientInsulinEvent();
        insulin.id = "ins-1";
        insulin.timestamp = 1765800000000L;
        insulin.value = 4;
        insulin.date = "2026-12-15T12:00:00.000+0000";
        io(() -> {
            db().bgReadingDao().insert(reading);
            db().runInTransaction(() -> ((PatientInsulinEventDaoImpl) db().insulinEventDao()).insertionAdapter.f(insulin));
            return null;
        });
    }

    /**
     * Counts every row straight from the table, synced or not, because a successful run must leave
     * none. Callers run it through io. The cursor is closed by try-with-resources.
     */
    private static int insulinRows() {
        try (android.database.Cursor c = db().query("SELECT COUNT(*) FROM patient_insulin_events", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private void runWorker(Callable<Boolean> done) throws Exception {
        androidx.work.OneTimeWorkRequest request = new androidx.work.OneTimeWorkRequest.Builder(WorkerUpdateRecord.class).build();
        androidx.work.WorkManager.getInstance().enqueue(request);
        // The done check is evaluated through io on each round. There are up to 200 rounds of 25
        // ms. On timeout the method returns without failing and leaves the outcome to the
        // assertions.
        for (int i = 0; i < 200 && !io(done); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void uploadsReadingsAndEventsAndMarksThemSynced() throws Exception {
        insertRecords();
        // After a successful run the insulin table is empty, so uploaded events are expected to be
        // removed rather than flagged.
        runWorker(() -> db().bgReadingDao().getUnsyncedReadings().isEmpty()
                && insulinRows() == 0);

        assertEquals(1, server.uploads(userId, "bloodGlucose").size());
        assertEquals(1, server.uploads(userId, "insulin").size());
        assertEquals(0, (int) io(() -> db().bgReadingDao().getUnsyncedReadings().size()));
        // Both checks must hold together: a single upload each on the server, and no pending
        // records left locally.
        assertEquals(0, (int) io(WorkerUpdateRecordTest::insulinRows));
    }

    @Test
    public void rejectedTokenLeavesThemUnsyncedAndAsksForLogin() throws Exception {
        EventBus.getDefault().register(this);
        // Replaces the valid token with one the server will not accept.
        PreferenceStore.getInstance(app).setAccessToken("not-a-token");
        insertRecords();
        // The only wait condition is the ReStartEvent, since no record state changes on rejection.
        runWorker(() -> restart);

        assertTrue(restart);
        assertTrue(server.uploads(userId, "bloodGlucose").isEmpty());
        // The reading is still unsynced, so it would be sent after the user logs in again.
        assertEquals(1, (int) io(() -> db().bgReadingDao().getUnsyncedReadings().size()));
    }
}
