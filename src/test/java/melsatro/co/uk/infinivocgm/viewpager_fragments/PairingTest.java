/*
 * Robolectric tests of adding a transmitter against FakeTransmitter, with shadows for the GATT
 * connection, device and scanner. Before each test a transmitter is put in range unpaired and a
 * CGMService is bound; after each test it is taken out of range. show hosts a NavHostFragment with
 * the app's graph started at a chosen destination and hands the service to MainViewModel and
 * CgmViewModel. The service works on its own threads with real delays, so pump alternates
 * main-looper clock steps with short real sleeps, and awaitDestination and awaitShown poll on top
 * of pump. The static helpers are shared with OnboardingTest.
 */
package melsatro.co.uk.infinivocgm.viewpager_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ble.cgm.requests.AppPreferences;
import app.callbacks.CgmViewModel;
import app.callbacks.SensorIdDialog;

import com.infinovo.china.android.R;

import device.FakeTransmitter;
import device.ShadowTransmitterDevice;
import device.ShadowTransmitterGatt;
import device.ShadowTransmitterScanner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import melsatro.co.uk.infinivocgm.MainActivity;
import melsatro.co.uk.infinivocgm.StartRoutingTest;
import melsatro.co.uk.infinivocgm._refactor.MainViewModel;
import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;
import melsatro.co.uk.infinivocgm.util.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding the transmitter against the stand-in device, each screen shown as the nav graph shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowTransmitterGatt.class, ShadowTransmitterDevice.class, ShadowTransmitterScanner.class})
public class PairingTest {
    // Preferences are read and written through this application in every test.
    private final Application app = RuntimeEnvironment.getApplication();
    private FakeTransmitter transmitter;
    // Bound fresh before each test and handed to the screens by show.
    private CGMService service;
    // Set by show, or from the launcher in the typed-pairing test, and read by awaitDestination.
    private NavController nav;

    @Before
    public void deviceInRange() {
        // Name and MAC address the scan list and the typed ID are matched against.
        transmitter = device.PairedTransmitter.unpairedInRange(app, "GN-A1B2C3D", "C4:7F:51:12:34:56");
        service = device.BoundCgmService.bind(app);
    }

    @After
    public void outOfRange() {
        // Removed by address after each test, undoing the range entry made before it.
        FakeTransmitter.removeFromRange(transmitter.address);
    }

    /** Shows destination {@code start} of the app's graph in a plain activity, with the service handed to the screens. */
    private Fragment show(int start, Bundle args) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        FragmentActivity activity = controller.get();
        activity.setTheme(R.style.AppTheme);
        controller.setup();
        NavHostFragment host = new NavHostFragment();
        // Making the host the primary navigation fragment lets the last line fetch the shown
        // screen through its child manager.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        nav = host.getNavController();
        NavGraph graph = nav.getNavInflater().inflate(R.xml.nav_graph);
        // Replacing the start destination lets a test enter the flow mid-way; args reach that
        // destination.
        graph.setStartDestination(start);
        nav.setGraph(graph, args);
        // The service is emitted on MainViewModel's subject and also set on CgmViewModel as field
        // and subject, so screens that read it from either place find it.
        new ViewModelProvider(activity).get(MainViewModel.class).serviceReadySubject.onNext(service);
        CgmViewModel cgm = new ViewModelProvider(activity).get(CgmViewModel.class);
        cgm.service = service;
        cgm.serviceSubject.onNext(service);
        // Two seconds of clock let the first screen react to the service before it is returned.
        pump(2);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Runs the main looper through {@code seconds} of clock, letting the service's background work run alongside. */
    public static void pump(int seconds) {
        // Each round moves the clock 50 ms, so seconds * 20 rounds make seconds of clock: pump(5)
        // is 100 rounds, 5 s of clock and about 0.5 s of real sleep.
        for (int i = 0; i < seconds * 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep gives the service's own threads time to run between looper steps.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Pumps until the graph shows {@code id} (the service works on its own threads, with real delays), at most 60 s of clock. */
    private void awaitDestination(int id) {
        // Up to 60 rounds of one second of clock plus 100 ms real sleep, stopping as soon as id is
        // current.
        for (int i = 0; i < 60 && nav.getCurrentDestination().getId() != id; i++) {
            pump(1);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Asserted after the loop, so reaching the limit without the destination fails here.
        assertEquals(id, nav.getCurrentDestination().getId());
    }

    /** Pumps until a startup host shows a screen of {@code type}, or (home reached) finishes; at most 60 s of clock. */
    public static void awaitShown(FragmentActivity host, Class<? extends Fragment> type) {
        // Stops early once the screen is shown or the host is finishing; it asserts nothing, so
        // callers check what is shown afterwards.
        for (int i = 0; i < 60 && !host.isFinishing() && !type.isInstance(StartRoutingTest.shown(host)); i++) {
            pump(1);
        }
    }

    /** Adding a sensor by scan from the add-method screen a startup host shows: the scan list, the transmitter's row, its PIN. */
    public static void pairByScan(FragmentActivity host, FakeTransmitter transmitter) {
        ((SelectAddMethodFragment) StartRoutingTest.shown(host)).binding.button1.performClick();
        // The scan list opens after the button's navigation commits.
        awaitShown(host, SelectSensorConnectFragment.class);
        SelectSensorConnectFragment list = (SelectSensorConnectFragment) StartRoutingTest.shown(host);
        // Waits up to 10 s of clock for the scan to list a device.
        for (int i = 0; i < 10 && list.scannedDevices.isEmpty(); i++) {
            pump(1);
        }
        // Row 0 is built straight from the adapter and bound to position 0, the first scanned
        // device.
        RecyclerView.ViewHolder row = list.deviceAdapter.createViewHolder(list.binding.recyclerView1, 0);
        list.deviceAdapter.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.sensor_connect).performClick();
        enterPin(list.sensorIdDialog, transmitter.pin());
        // The right PIN moves the host to the waiting screen while the connection is made.
        assertTrue(StartRoutingTest.shown(host) instanceof AddSensorWaitingFragment);
    }

    /** The session started, the warm-up a startup host shows it in opens home with its button. */
    public static melsatro.co.uk.infinivocgm.HomeScreenActivity warmUpOpensHome(FragmentActivity host, FakeTransmitter transmitter) {
        // The session is expected to be running by the time the warm-up screen shows.
        awaitShown(host, SensorWarmupFragment.class);
        assertTrue(transmitter.running);
        // The warm-up's button opens home, which replaces the startup host.
        StartRoutingTest.shown(host).requireView().findViewById(R.id.go_to_homescreen).performClick();
        return StartRoutingTest.homeOpensInPlaceOf(host);
    }

    private void connected() {
        // Connecting to the transmitter's name and address, then 5 s of clock, leaves the service
        // connected before a screen is shown.
        service.connectDevice(transmitter.name, transmitter.address);
        pump(5);
    }

    @Test
    public void scanListsTheTransmitterAndOnlyItsPinGoesOnToConnect() {
        SelectSensorConnectFragment fragment = (SelectSensorConnectFragment) show(R.id.select_sensor, null);
        // The transmitter put in range is the first scanned device.
        assertEquals("GN-A1B2C3D", fragment.scannedDevices.get(0).getName());
        RecyclerView.ViewHolder row = fragment.deviceAdapter.createViewHolder(fragment.binding.recyclerView1, 0);
        fragment.deviceAdapter.bindViewHolder(row, 0);

        row.itemView.findViewById(R.id.sensor_connect).performClick();
        // A wrong PIN raises the incorrect-PIN toast and leaves navigation on the scan list.
        enterPin(fragment.sensorIdDialog, "0000");
        assertEquals(app.getString(R.string.incorrect_pin_alert), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.select_sensor, nav.getCurrentDestination().getId());

        row.itemView.findViewById(R.id.sensor_connect).performClick();
        enterPin(fragment.sensorIdDialog, transmitter.pin());
        // Only the transmitter's own PIN moves on, and its address travels as the deviceAddress
        // argument.
        assertEquals(R.id.add_sensor_waiting, nav.getCurrentDestination().getId());
        assertEquals(transmitter.address, nav.getBackStackEntry(R.id.add_sensor_waiting).getArguments().getString("deviceAddress"));
    }

    private static void enterPin(SensorIdDialog dialog, String pin) {
        ((EditText) dialog.findViewById(R.id.sensor_id_dialog_value)).setText(pin);
        dialog.findViewById(R.id.save_sensor_id_button).performClick();
    }

    /** Adding a sensor from the launcher, with the patient that sign-up saves and no transmitter yet (on to home: OnboardingTest). */
    @Test
    @Config(application = MyApplication.class)
    public void typedIdAndPinPairAndAWrongPinIsRefused() {
        // A saved login with no transmitter stored sends the launcher to the add-sensor screen.
        LoginRequestResponse patient = new LoginRequestResponse();
        patient.email = "ann@example.com";
        AppPreferences.saveLoginResponse(app, patient);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pump(2);
        nav = activity.navController;
        AddSensorFragment fragment = (AddSensorFragment) StartRoutingTest.shown(activity);
        fragment.binding.nameInput.setText("A1B2C3D");
        fragment.binding.pinInput.setText("0000");
        fragment.binding.pairButton.performClick();
        pump(5);
        // A wrong PIN leaves navigation on add_sensor.
        assertEquals(R.id.add_sensor, nav.getCurrentDestination().getId());
        // refused with the toast; the form is open again for another attempt
        assertEquals(app.getString(R.string.incorrect_pin_alert), ShadowToast.getTextOfLatestToast());
        // The PIN field is enabled again after a refusal.
        assertTrue(fragment.binding.pinInput.isEnabled());

        fragment.binding.pinInput.setText(transmitter.pin());
        fragment.binding.pairButton.performClick();
        // The right PIN goes on to the sensor ID screen, which can take several seconds of the
        // service's real delays.
        awaitDestination(R.id.sensor_id);
        assertTrue(StartRoutingTest.shown(activity) instanceof SensorIdFragment);
        // The ID typed as A1B2C3D is stored as the transmitter's full name, GN-A1B2C3D, with its
        // MAC beside it.
        assertEquals("GN-A1B2C3D", AppPreferences.getString(app, "transmitter_id_key", ""));
        assertEquals(transmitter.address, AppPreferences.getString(app, "transmitter_mac_key", ""));
    }

    @Test
    public void connectingWaitsForWearThenStartsTheSessionIntoWarmUp() {
        // Not worn, the transmitter keeps the waiting screen from moving on.
        transmitter.worn = false;
        Bundle args = new Bundle();
        args.putString("deviceName", transmitter.name);
        args.putString("devicePin", transmitter.pin());
        args.putString("deviceAddress", transmitter.address);
        show(R.id.add_sensor_waiting, args);
        // Ten seconds of clock without wear still leave the waiting screen current.
        pump(10);
        assertEquals(R.id.add_sensor_waiting, nav.getCurrentDestination().getId());
        // Once worn, connecting goes on until the warm-up is shown.
        transmitter.worn = true;
        awaitDestination(R.id.sensor_warmup_startup);
        // the session checks that later wear probes bring leave it there
        pump(15);
        assertEquals(R.id.sensor_warmup_startup, nav.getCurrentDestination().getId());
        // Pairing is recorded as 1 under "paired_statue".
        assertEquals(1, AppPreferences.getInt(app, "paired_statue", 0));
        assertTrue(transmitter.running);
    }

    @Test
    public void sensorIdStartsTheSession() {
        // The service is connected before the sensor ID screen is shown.
        connected();
        SensorIdFragment fragment = (SensorIdFragment) show(R.id.sensor_id, null);
        fragment.binding.inputLayout.setText("S0001");
        fragment.binding.retryButton.performClick();
        awaitDestination(R.id.sensor_warmup_startup);
        // The typed sensor ID is stored and a session start time is recorded.
        assertEquals("S0001", AppPreferences.getString(app, "sensor_id__key", ""));
        assertTrue(transmitter.running);
        assertTrue(AppPreferences.getSessionStartTime(app) > 0);
    }

    /** The warm-up lasts what the transmitter's session info gives, through the session checks that follow the start. */
    @Test
    public void warmUpShowsWhenItEnds() {
        connected();
        // the session checks the wear probes bring
        pump(3);
        service.startSensor(false).p();
        // Polls up to 20 s of clock for the started flag the session start sets.
        for (int i = 0; i < 20 && !AppPreferences.getBoolean(app, "sensor_started_statue", false); i++) {
            pump(1);
        }
        SensorWarmupFragment fragment = (SensorWarmupFragment) show(R.id.sensor_warmup_startup, null);
        // communication interval 3, measurement interval 60 s: 60 readings of 3 min after 45 min
        long end = AppPreferences.getSessionStartTime(app) + 3 * 60 * 60 + 45 * 60;
        // The end time is formatted as HH:mm in the default time zone, the same way the title is
        // expected to show it.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(end * 1000)), fragment.binding.titleText.getText().toString());
        // a later check, as a wear probe's answer brings, leaves it so
        CGMService.startSession(service);
        pump(3);
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(end * 1000)), fragment.binding.titleText.getText().toString());
        // The warm-up is 225 minutes in all; a minute may pass during pumping, so 224 or 225
        // remaining is accepted.
        assertTrue(fragment.binding.statusText.getText().toString().matches("22[45] minutes remaining"));
    }

    @Test
    public void calibrationIsAcceptedByTheTransmitter() {
        connected();
        // a paired transmitter, as pairing leaves it: the session is stored under its id
        AppPreferences.putString(app, "transmitter_id_key", transmitter.name);
        // Both intervals are set to 1 before the session starts.
        AppPreferences.putLong(app, "communication_interval", 1);
        AppPreferences.putLong(app, "current_measurement_interval", 1);
        service.startSensor(false).p();
        // Ten seconds of clock for the session to start before the calibration screen is shown.
        pump(10);
        CalibrationFragment fragment = (CalibrationFragment) show(R.id.navbar_calibrate, null);
        fragment.binding.searchInput.setText("6.5");
        fragment.binding.submitButton.performClick();
        // Waits up to 40 s of clock for the screen to move on from calibration.
        for (int i = 0; i < 40 && nav.getCurrentDestination().getId() == R.id.navbar_calibrate; i++) {
            pump(1);
        }
        // The first calibration the transmitter received carries 6.5 as its first value.
        assertEquals(6.5, transmitter.calibrations().get(0)[0], 1e-9);
        // Leaving the calibration screen is the sign the submission completed.
        assertFalse(nav.getCurrentDestination().getId() == R.id.navbar_calibrate);
    }
}
