/*
 * Checks the observer management list against a local test server. setUp starts the server, points
 * the app's API at it through a system property, registers a user and logs in, storing the token
 * and patient id the fragment's requests use. Each test adds observers on the server, opens the
 * fragment and waits until its adapter holds the expected rows, clicks a row's button and the
 * confirm dialog's OK, then asserts the status the server now holds. The property and token must
 * be in place before open() commits the fragment, whose load it waits for.
 */
package melsatro.co.uk.infinivocgm.main_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import app.export.excel.PreferenceStore;
import app.sync.NetworkRepository;
import com.infinovo.china.android.R;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.CgmServer;

/** The observer list shows the server's observers; its confirm dialogs change them there. */
@RunWith(RobolectricTestRunner.class)
public class InvitlateManageFragmentTest {
    private CgmServer server;
    private String userId;
    private InvitlateManageFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = CgmServer.start(0);
        // The base URL is set before any request is made and cleared in tearDown, so a later test
        // does not aim at a stopped server.
        System.setProperty("cgm.api.url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        server.addUser("13800138000", "secret1");
        userId = server.userId("13800138000");
        LoginRequestModel login = new LoginRequestModel();
        login.setLoginType("00");
        login.setUsername("13800138000");
        login.setPassword("secret1");
        // Clearing the singleton makes getInstance build a fresh store for this test's application
        // instead of reusing one from an earlier test.
        PreferenceStore.instance = null;
        // The token is the X-Auth-Token header of a real login call to the server; execute() runs
        // that call synchronously.
        PreferenceStore.getInstance(app).setAccessToken(new NetworkRepository(app).api
                .requestLogin("15", "1.1.0", login).execute().headers().get("X-Auth-Token"));
        PreferenceStore.getInstance(app).setPatientId(userId);
    }

    @After
    public void tearDown() {
        System.clearProperty("cgm.api.url");
        server.stop();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of idling the main looper and sleeping 20 ms, about four seconds; on
        // timeout it returns silently, so callers assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void open(int rows) throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        fragment = new InvitlateManageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The adapter only fills once the server's reply is delivered on the main looper, which
        // until() keeps idling.
        until(() -> fragment.adapter.getItemCount() == rows);
        assertEquals(rows, fragment.adapter.getItemCount());
    }

    private View row(String vid) {
        RecyclerView list = fragment.binding.invitlateManageRecycler;
        // Measuring and laying out gives the list a size so it binds view holders; without it
        // findViewHolderForAdapterPosition finds none.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The row is located by vid in the fragment's observer list, so the test does not depend
        // on the order of the server's reply.
        for (int i = 0; i < fragment.observers.size(); i++) {
            if (fragment.observers.get(i).getVid().equals(vid)) return list.findViewHolderForAdapterPosition(i).itemView;
        }
        throw new AssertionError("no row for " + vid);
    }

    /** Clicks the row's button, then the confirm dialog's OK, and waits for the server's reply to reach the list. */
    private void confirm(String vid, int button, int rowsAfter) throws Exception {
        row(vid).findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Waiting for both the row count and the progress dialog to close ensures the server's
        // change is finished before its status is read.
        until(() -> fragment.adapter.getItemCount() == rowsAfter && !fragment.progressDialog.isShowing());
    }

    @Test
    public void listShowsTheServersObserversWithButtonsByStatus() throws Exception {
        String pending = server.addFollowRequest(userId, "Li", "li@example.com");
        String sharing = server.addFollowRequest(userId, "Wang", "wang@example.com");
        // Setting status 2 before opening makes this row show the stop button instead of the
        // accept buttons.
        server.setObserverStatus(userId, sharing, 2);
        open(2);

        View row = row(pending);
        assertEquals("Li", ((TextView) row.findViewById(R.id.invitlate_manage_item_name)).getText().toString());
        assertEquals("li@example.com", ((TextView) row.findViewById(R.id.invitlate_manage_item_email)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.accept_btn_layout).getVisibility());
        assertEquals(View.VISIBLE, row(sharing).findViewById(R.id.btn_stop).getVisibility());
    }

    @Test
    public void acceptingAndRefusingChangeTheRequestOnTheServer() throws Exception {
        String accepted = server.addFollowRequest(userId, "Li", "li@example.com");
        String refused = server.addFollowRequest(userId, "Wang", "wang@example.com");
        open(2);

        // Accepting keeps both rows and leaves status 2 on the server; refusing drops the row and
        // leaves status 3.
        confirm(accepted, R.id.btn_accept, 2);
        assertEquals(2, server.observerStatus(userId, accepted));
        confirm(refused, R.id.btn_refuse, 1);
        assertEquals(3, server.observerStatus(userId, refused));
    }

    @Test
    public void stoppingTheShareEndsItOnTheServer() throws Exception {
        String vid = server.addFollowRequest(userId, "Li", "li@example.com");
        server.setObserverStatus(userId, vid, 2);
        open(1);

        confirm(vid, R.id.btn_stop, 0);
        // Stopping removes the only row and leaves status 4 on the server.
        assertEquals(4, server.observerStatus(userId, vid));
    }

    @Test
    public void removingAnObserverWhoLeftDropsItOnTheServer() throws Exception {
        String vid = server.addFollowRequest(userId, "Li", "li@example.com");
        // An observer at status 5 shows the remove button; removing it sets status 6 and empties
        // the fragment's list.
        server.setObserverStatus(userId, vid, 5);
        open(1);

        confirm(vid, R.id.btn_remove, 0);
        assertEquals(6, server.observerStatus(userId, vid));
        assertTrue(fragment.observers.isEmpty());
    }
}
