/*
 * Click handler that starts the QR scanner once the camera permission is settled. Without the
 * permission, a stored asked-before flag and the system's rationale hint pick one of three paths:
 * a rationale dialog that can ask again, a direct first request, or a dialog that leads to the app
 * settings. With the permission, it builds an Intent for QRActivity carrying scanner extras and
 * starts it for result with request code 1001.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.QRActivity;
import melsatro.co.uk.infinivocgm.viewpager_fragments.SelectAddMethodFragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.ble.cgm.requests.AppPreferences;

import com.infinovo.china.android.R;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ScanQrClickListener implements View.OnClickListener {

    public final SelectAddMethodFragment fragment;

    public ScanQrClickListener(SelectAddMethodFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final SelectAddMethodFragment fragment = this.fragment;
        // Persisted flag, set to true the first time the permission is requested below; it
        // separates a first attempt from later refusals.
        final boolean permissionRequested = AppPreferences.getBoolean(fragment.getActivity(), "camera_permission_requested", false);
        // Before Android 6.0 (API 23) permissions are granted at install time, so on those
        // versions the check counts as passed.
        final boolean hasPermission = (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            // Asked before, and the system says a rationale should be shown, so the code explains
            // and offers to ask again; the dialog is not cancelable, so the user must pick a
            // button.
            if (permissionRequested && ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), Manifest.permission.CAMERA)) {
                final AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(fragment.getActivity(), R.style.InfinovoDialog)

                        .setTitle(R.string.camera_permission_title)
                        .setMessage(R.string.camera_permission_explanation)
                        .setCancelable(false)
                        .setPositiveButton(R.string.camera_permission_grant_button, new CameraPermissionRequestListener(fragment))
                        .setNegativeButton(R.string.camera_permission_settings_close, new DismissDialogListener(fragment));
                builder.create().show();
            } else if (!permissionRequested) {
                AppPreferences.putBoolean(fragment.getActivity(), "camera_permission_requested", true);
                ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.CAMERA}, 23456);
            } else {
                final AlertDialog.Builder builder2 = new AlertDialog.Builder(fragment.getActivity(), R.style.InfinovoDialog)

                        .setTitle(R.string.camera_permission_title)
                        .setMessage(R.string.camera_permission_explanation)
                        .setCancelable(false)
                        .setPositiveButton(R.string.camera_permission_settings_button, new CameraSettingsOpenListener(fragment))
                        .setNegativeButton(R.string.camera_permission_settings_close, new CameraSettingsCancelListener(fragment));
                builder2.create().show();
            }
        } else {

            // Build the scanner intent with its extras and start it for result
            final Activity activity = fragment.getActivity();
            // Extras are gathered in a map and copied onto the intent by value type below; here
            // one entry locks the orientation and one turns the beep off.
            final Map<String, Object> extras = new HashMap<>();
            extras.put("SCAN_ORIENTATION_LOCKED", Boolean.TRUE);
            Class<?> captureActivity = QRActivity.class;
            final int requestCode = 1001;
            extras.put("BEEP_ENABLED", Boolean.FALSE);
            if (captureActivity == null) {
                captureActivity = CaptureActivity.class;
            }
            final Intent intent = new Intent(activity, captureActivity);
            intent.setAction("com.google.zxing.client.android.SCAN");
            // If a scanner activity is already in the task, the activities above it are closed
            // instead of a second scanner being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            // Each value is matched to a putExtra overload. Boxed numbers and booleans take the
            // Serializable put after the chain; bundles and primitive or String arrays use their
            // typed overloads; anything else is stored as its toString text. For example,
            // BEEP_ENABLED holds Boolean.FALSE, takes the Boolean branch and is stored as a
            // Serializable.
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                final String key = entry.getKey();
                final Object value = entry.getValue();
                Serializable serializable;
                if (value instanceof Integer) {
                    serializable = (Integer) value;
                } else if (value instanceof Long) {
                    serializable = (Long) value;
                } else if (value instanceof Boolean) {
                    serializable = (Boolean) value;
                } else if (value instanceof Double) {
                    serializable = (Double) value;
                } else if (value instanceof Float) {
                    serializable = (Float) value;
                } else {
                    if (value instanceof Bundle) {
                        intent.putExtra(key, (Bundle) value);
                    } else if (value instanceof int[]) {
                        intent.putExtra(key, (int[]) value);
                    } else if (value instanceof long[]) {
                        intent.putExtra(key, (long[]) value);
                    } else if (value instanceof boolean[]) {
                        intent.putExtra(key, (boolean[]) value);
                    } else if (value instanceof double[]) {
                        intent.putExtra(key, (double[]) value);
                    } else if (value instanceof float[]) {
                        intent.putExtra(key, (float[]) value);
                    } else if (value instanceof String[]) {
                        intent.putExtra(key, (String[]) value);
                    } else {
                        // Fallback for any other type; a null value would throw here.
                        intent.putExtra(key, value.toString());
                    }
                    // Skips the shared Serializable put below, because the typed put has already
                    // run.
                    continue;
                }
                intent.putExtra(key, serializable);
            }
            // Starting from the fragment routes the result to the fragment's onActivityResult
            // rather than only to the activity's.
            final Fragment scanFragment = fragment;
            if (scanFragment != null) {
                scanFragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }
}
