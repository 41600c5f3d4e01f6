/*
 * Tests the periodic sync job against a local server replacement that each test instance starts. A
 * helper logs in through the app's own Retrofit API and stores the token, patient id and current
 * session in preferences. The upload test inserts an unsynced reading and insulin event for that
 * session, schedules and runs the job, and polls the main looper until the job has finished and
 * the server holds the uploads. The second test stops the server first. It expects the job to
 * finish, ask for a reschedule, and leave the reading unsynced. Teardown resets the database,
 * clears the API URL property and stops the server.
 */
package melsatro.co.uk.infinivocgm.network;

import static melsatro.co.uk.infinivocgm.room_db.TestDb.db;
import static melsatro.co.uk.infinivocgm.room_db.TestDb.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import app.alarm.db.PatientInsulinEventDaoImpl;
import app.ble.cgm.requests.PrefUtils;
import app.sync.NetworkRepository;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestModel;
import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;
import melsatro.co.uk.infinivocgm.room_db.TestDb;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.CgmServer;

/** The periodic sync job is scheduled, and a run of it sends the session's unsynced readings and insulin. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataSyncServiceTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own server. Its
     * address reaches the app through the cgm.api.url system property.
     */
    private final CgmServer server = CgmServer.start(0);

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
        // Cleared so that later tests do not point the app at a stopped server.
        System.clearProperty("cgm.api.url");
        server.stop();
    }

    @Test
    public void scheduledJobUploadsTheSessionReadings() throws Exception {
        String userId = signInWithASession();
        Application app = RuntimeEnvironment.getApplication();
        // The reading's startTime, 1765800000000 ms, equals the session start of 1765800000 s that
        // the helper stores, so the record belongs to the current session.
        BgReading reading = new BgReading(1765800180000L, 6.2);
        reading.transmitterId = "GN-0001";
        reading.startTime = 1765800000000L;
        PatientInsulinEvent insulin = new PatientInsulinEvent();
        insulin.id = "ins-1";
        insulin.value = 4;
        insulin.transmitterId = "GN-0001";
        insulin.startTime = 1765800000000L;
        io(() -> {
            db().bgReadingDao().insert(reading);
            // The insulin row is written through the DAO's insertionAdapter inside
            // runInTransaction.
            db().runInTransaction(() -> ((PatientInsulinEventDaoImpl) db().insulinEventDao()).insertionAdapter.f(insulin));
            return null;
        });

        // Reads the pending JobInfo back by jobId to check that it repeats every 15 minutes and
        // persists.
        DataSyncService.scheduleSync(app);
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(DataSyncService.jobId);
        assertEquals(TimeUnit.MINUTES.toMillis(15), job.getIntervalMillis());
        assertTrue(job.isPersisted());

        DataSyncService service = Robolectric.setupService(DataSyncService.class);
        // A true return from onStartJob means the job continues in the background, so completion
        // is observed through the shadow below.
        assertTrue(service.onStartJob(null));
        // Up to 200 rounds of 25 ms, about five seconds. The loop stops once the job is reported
        // finished and the insulin upload has reached the server. Idling the main looper delivers
        // the network callbacks.
        for (int i = 0; i < 200 && !(shadowOf(service).getIsJobFinished() && server.uploads(userId, "insulin").size() == 1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(1, server.uploads(userId, "bloodGlucose").size());
        assertEquals(1, server.uploads(userId, "insulin").size());
        // Uploaded readings are marked synced, so none remain in the unsynced query.
        assertEquals(0, (int) io(() -> db().bgReadingDao().getUnsyncedReadings().size()));
    }

    /** A run of the sync job while the server cannot be reached ends the job and asks for a retry; without the fix the job stays open and is never retried. */
    @Test
    public void jobRunWithTheServerUnreachableFinishesAndAsksForARetry() throws Exception {
        signInWithASession();
        BgReading reading = new BgReading(1765800180000L, 6.2);
        reading.transmitterId = "GN-0001";
        reading.startTime = 1765800000000L;
        io(() -> db().bgReadingDao().insert(reading));
        // From here on, the app's requests to the server fail.
        server.stop(); // the phone loses its connection to the server

        DataSyncService service = Robolectric.setupService(DataSyncService.class);
        assertTrue(service.onStartJob(null));
        // Only the job's end is awaited, since nothing can reach the server.
        for (int i = 0; i < 200 && !shadowOf(service).getIsJobFinished(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(shadowOf(service).getIsJobFinished());
        assertTrue(shadowOf(service).getIsRescheduleNeeded());
        // The reading stays unsynced, so a rescheduled run would send it again.
        assertEquals(1, (int) io(() -> db().bgReadingDao().getUnsyncedReadings().size()));
    }

    /** A user logged in against the server replacement, as the app keeps the login, with a session on GN-0001; returns the user id. */
    private String signInWithASession() throws Exception {
        // The URL must be set before NetworkRepository is created, so the login goes to this
        // server.
        System.setProperty("cgm.api.url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        server.addUser("13800138000", "secret1");
        String userId = server.userId("13800138000");
        LoginRequestModel login = new LoginRequestModel();
        login.setLoginType("00");
        login.setUsername("13800138000");
        login.setPassword("secret1");
        // Logs in with a real request and keeps the X-Auth-Token response header as the app's
        // token.
        PrefUtils.putString(app, "http_token_key", new NetworkRepository(app).api
                .requestLogin("15", "1.1.0", login).execute().headers().get("X-Auth-Token"));
        PrefUtils.putString(app, "patient_uuid_key", userId);
        // The session start is written in seconds and matches the millisecond startTime of the
        // test records.
        PrefUtils.getPrefs(app).edit().putString("transmitter_id_key", "GN-0001").putLong("session_start_time", 1765800000L).apply();
        return userId;
    }
}
