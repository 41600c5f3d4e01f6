/*
 * Wires its two buttons to AddMethodClickListener and ScanQrClickListener and manages location
 * permission each time it resumes. onCreate registers the fragment on the default EventBus and
 * onDestroy unregisters it, so any String posted in between is stored in scannedId. onResume first
 * consumes that text by navigating to add_method_to_select with it as "searchText". Otherwise it
 * checks location permission and then either requests it, explains it in a retry dialog or offers
 * the app settings. Which of these it does depends on the "location_permission_requested" flag
 * that requestLocationPermission writes.
 */
package melsatro.co.uk.infinivocgm.viewpager_fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.ble.cgm.requests.AppPreferences;
import app.cgm.core.common.databinding.ButtonBinding;
import app.sensor.listeners.AddMethodClickListener;
import app.sensor.listeners.DismissDialogListenerAlt;
import app.sensor.listeners.DismissDialogListenerBeta;
import app.cgm.core.common.listeners.OpenSettingsClickListener;
import app.sensor.listeners.ScanQrClickListener;
import app.sensor.listeners.ScanRetryClickListener;

import com.infinovo.china.android.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectAddMethodFragment extends Fragment {

    public ButtonBinding binding;

    public static final int NO_REQUEST = 0;

    /** Text of a scanned QR code (QRActivity posts it on EventBus), taken to the scan list on resume. */
    public String scannedId;

    /**
     * Runs on the main thread for every String posted to the default EventBus while this fragment
     * is registered, and a newer value overwrites one not yet consumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQrScanned(String text) {
        scannedId = text;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context wrapper = new ContextThemeWrapper(getActivity(), R.style.StartupStyle);
        LayoutInflater localInflater = inflater.cloneInContext(wrapper);
        // Inflated under R.style.StartupStyle, and the root must be a RelativeLayout for the cast
        // below.
        View view = localInflater.inflate(R.layout.fragment_select_add_method, null, false);
        // Each required view is looked up in turn; the first missing one is reported.
        int missingId = R.id.btn_edit;
        AppCompatButton editButton = view.findViewById(R.id.btn_edit);
        if (editButton != null) {
            missingId = R.id.btn_scan;
            AppCompatButton scanButton = view.findViewById(R.id.btn_scan);
            if (scanButton != null) {
                missingId = R.id.tv_hint;
                TextView hint = view.findViewById(R.id.tv_hint);
                if (hint != null) {
                    missingId = R.id.tv_hint1;
                    TextView hint1 = view.findViewById(R.id.tv_hint1);
                    if (hint1 != null) {
                        RelativeLayout root = (RelativeLayout) view;
                        binding = new ButtonBinding(root, editButton, scanButton, hint, hint1);
                        return root;
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null; the message gives the resource
        // name of the first view that was missing.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // binding was set in onCreateView, which runs before this method.
        binding.button1.setOnClickListener(new AddMethodClickListener(SelectAddMethodFragment.this));
        binding.button2.setOnClickListener(new ScanQrClickListener(SelectAddMethodFragment.this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before navigating so that a later resume does not navigate again with the same
        // text; the return skips the permission checks for this resume.
        if (scannedId != null) {
            Bundle args = new Bundle();
            args.putString("searchText", scannedId);
            scannedId = null;
            androidx.navigation.Navigation.findNavController(binding.root).navigate(R.id.add_method_to_select, args);
            return;
        }
        // Becomes true once requestLocationPermission has run on an earlier resume, which tells a
        // first request apart from one the user has already answered.
        boolean requestedLocationPermission = AppPreferences.getBoolean(getActivity(), "location_permission_requested", false);
        int sdkVersion = Build.VERSION.SDK_INT;
        boolean[] perms = new boolean[2];
        // On API 30 and up, when background location is granted but fine location is not, only
        // fine location is requested (code 1234), and the method returns without showing any
        // dialog.
        if (sdkVersion >= 30 && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1234);
            return;
        }
        // perms[0] holds fine location and perms[1] background location. Background location is a
        // runtime permission only from API 29, and runtime permissions start at API 23, so older
        // levels count as granted. For example, on API 28 with fine location granted,
        // hasPermission is true.
        if (sdkVersion >= 29) {
            perms[0] = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            perms[1] = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } else if (sdkVersion >= 23) {
            perms[0] = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            perms[1] = true;
        } else {
            perms[0] = true;
            perms[1] = true;
        }
        boolean hasPermission = perms[0] && perms[1];

        if (hasPermission) {
            // Permission already granted; nothing to do.
        } else if (requestedLocationPermission) {
            // rejection
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(getActivity(), R.style.InfinovoDialog)
                        .setTitle(R.string.location_permission_title)
                        .setMessage(R.string.location_permission_explanation)
                        .setCancelable(false)
                        .setPositiveButton(R.string.location_permission_grant_button, new ScanRetryClickListener(SelectAddMethodFragment.this))
                        .setNegativeButton(R.string.location_permission_settings_close, new DismissDialogListenerAlt(this))
                        .create()
                        .show();
            } else {
                new AlertDialog.Builder(getActivity(), R.style.InfinovoDialog)
                        .setTitle(R.string.location_permission_title)
                        .setMessage(R.string.location_permission_explanation)
                        .setCancelable(false)
                        .setPositiveButton(R.string.location_permission_settings_button, new OpenSettingsClickListener(SelectAddMethodFragment.this))
                        .setNegativeButton(R.string.location_permission_settings_close, new DismissDialogListenerBeta(this))
                        .create()
                        .show();
            }
        } else {
            // first request
            requestLocationPermission();
        }
    }

    /**
     * The flag is written before the request is made, so the next onResume takes a dialog path
     * rather than the first-request path, whatever the user answers.
     */
    public final void requestLocationPermission() {
        // API 30 and up asks only for fine location (code 1234), while lower levels ask for fine
        // and background location together (code 12345). Because the request is made on the
        // activity, the results are delivered to the activity.
        if (Build.VERSION.SDK_INT >= 30) {
            AppPreferences.putBoolean(getActivity(), "location_permission_requested", true);
            ActivityCompat.requestPermissions(this.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1234);
        } else {
            AppPreferences.putBoolean(getActivity(), "location_permission_requested", true);

            ActivityCompat.requestPermissions(this.getActivity(), new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            }, 12345);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole span from create to destroy, not only while visible, so text
        // posted while another screen covers this one still arrives and is acted on at the next
        // onResume.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so the bus holds no reference to the destroyed
        // fragment and delivers nothing more to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
