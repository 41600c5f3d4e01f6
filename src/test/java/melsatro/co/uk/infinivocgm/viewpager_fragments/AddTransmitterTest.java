/*
 * Robolectric tests for the screen that chooses how a transmitter is added. showAddMethod hosts
 * SelectAddMethodFragment in a themed FragmentActivity and attaches a NavController whose
 * "fragment" navigator is OnboardingTest's RecordingNavigator, so navigation only records
 * destinations. The tests check that the first button navigates to select_sensor and that the
 * second starts QRActivity for a result with the scan action. They also check that a code returned
 * from QRActivity becomes the select_sensor entry's searchText once the host resumes, and that
 * SensorIdInputDialog reads, saves and shows the id kept under "sensor_id__key".
 */
package melsatro.co.uk.infinivocgm.viewpager_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.ble.cgm.requests.AppPreferences;
import app.callbacks.SensorIdInputDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.infinovo.china.android.R;
import com.journeyapps.barcodescanner.BarcodeResult;

import melsatro.co.uk.infinivocgm.QRActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Choosing how to add the transmitter, its QR code and editing the sensor id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddTransmitterTest {
    /**
     * Kept after showAddMethod so tests can read the activity's started intents and cycle its
     * lifecycle.
     */
    private ActivityController<FragmentActivity> controller;
    /**
     * Built by showAddMethod; tests read its current destination and back stack entries.
     */
    private NavController navController;

    private SelectAddMethodFragment showAddMethod() {
        // Granted on the application shadow before the activity starts, so any location or camera
        // check the screen makes finds them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme must be set before setup, or the fragment's views inflate without AppTheme's
        // attributes.
        controller.get().setTheme(R.style.AppTheme);
        controller.setup();
        SelectAddMethodFragment fragment = new SelectAddMethodFragment();
        // commitNow makes the fragment's view and binding available as soon as this returns.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        navController = new NavController(controller.get());
        // Registered under the name "fragment" before setGraph, so the graph's fragment
        // destinations are created and navigated by the recording navigator instead of a real
        // fragment container.
        navController.getNavigatorProvider().addNavigator(new OnboardingTest.RecordingNavigator());
        navController.setGraph(R.xml.nav_graph);
        // Tying the controller to the fragment's root view lets lookups of a NavController from
        // the fragment's views find this one.
        Navigation.setViewNavController(fragment.binding.root, navController);
        return fragment;
    }

    @Test
    public void editGoesToTheScanListAndScanOpensTheQrScanner() {
        SelectAddMethodFragment fragment = showAddMethod();
        fragment.binding.button1.performClick();
        assertEquals(R.id.select_sensor, navController.getCurrentDestination().getId());

        fragment.binding.button2.performClick();
        // The shadow captures the request instead of launching QRActivity, so its intent can be
        // inspected.
        ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(QRActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("com.google.zxing.client.android.SCAN", started.intent.getAction());
    }

    @Test
    public void scannedCodeIsTakenToTheScanListAsItsSearch() {
        showAddMethod();
        Intent scan = new Intent(controller.get(), QRActivity.class).setAction("com.google.zxing.client.android.SCAN");
        QRActivity qr = Robolectric.buildActivity(QRActivity.class, scan).setup().get();
        // Returning a result through the capture manager hands the code back and finishes
        // QRActivity, as the next assertion checks.
        qr.captureManager.returnResult(new BarcodeResult(new Result("GN-ABC1234", null, null, BarcodeFormat.QR_CODE), null));
        assertTrue(qr.isFinishing());

        // The scanned text is only expected at navigation after the host goes through pause and
        // resume.
        controller.pause().resume();
        assertEquals(R.id.select_sensor, navController.getCurrentDestination().getId());
        assertEquals("GN-ABC1234", navController.getBackStackEntry(R.id.select_sensor).getArguments().getString("searchText"));
    }

    @Test
    public void sensorIdEditIsStoredAndShown() {
        Application app = RuntimeEnvironment.getApplication();
        // The stored id seeds the dialog's input field.
        AppPreferences.putString(app, "sensor_id__key", "S100");
        TextView label = new TextView(app);
        SensorIdInputDialog dialog = new SensorIdInputDialog(app, label);
        EditText input = dialog.findViewById(R.id.sensor_id_dialog_value);
        assertEquals("S100", input.getText().toString());
        input.setText("S200");
        dialog.findViewById(R.id.save_sensor_id_button).performClick();
        // Saving writes the edited id to preferences and to the label passed to the dialog.
        assertEquals("S200", AppPreferences.getString(app, "sensor_id__key", ""));
        assertEquals("S200", label.getText().toString());
    }
}
