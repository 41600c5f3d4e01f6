/*
 * Runs the sensor pairing screen: it builds the form from its layout, unlocks the inputs only
 * after location permission is confirmed, and starts pairing through the CGM service with "GN-"
 * put in front of the entered ID. Control runs onCreateView (views and binding), onViewCreated
 * (input filters and click handlers), onActivityCreated (service and status subscriptions,
 * restoring a saved ID and PIN) and then onResume (permission check). The binding, cgmService and
 * pairingSubscription fields are shared by these callbacks, and both service status changes and
 * the cancel button reset the form. The service reference exists only after the view model's
 * service-ready subject emits, so the pair and cancel handlers check it for null. Teardown
 * disposes every subscription and sends a scan-cancel action.
 */
package melsatro.co.uk.infinivocgm.viewpager_fragments;

import melsatro.co.uk.infinivocgm._refactor.MainViewModel;
import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import app.alarm.AlarmNotifier;
import app.ble.cgm.requests.AppPreferences;
import app.sensor.listeners.AddSensorDismissListener;
import app.sensor.listeners.DatabaseClearCallable;
import app.sensor.listeners.DismissDialogListenerGamma;
import app.sensor.listeners.PairingResultConsumer;
import app.sensor.listeners.ScanCancelConsumer;
import app.sensor.listeners.SensorIdHelpClickListener;
import app.sensor.listeners.SensorInputFocusListener;
import app.ui.binding.ScrollFormBinding;

import com.infinovo.china.android.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import h.a.s.e.c.o;
import h.a.s.e.c.w;

import java.util.concurrent.TimeUnit;

public class AddSensorFragment extends Fragment {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Holds the service, status and pairing subscriptions. It is cleared in both onDestroyView and
     * onDestroy, and clear() leaves it usable if the view is created again.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * A new subscription is made on each pair attempt, and its callback runs the cancel handler
     * and shows the pair-failed dialog. It is disposed on CONNECTED, on CALIBRATING_FAILED, on
     * manual cancel and on teardown.
     */
    public Disposable pairingSubscription;
    /**
     * Null until the view model's service-ready subject emits, so the pair and cancel handlers
     * check it before use.
     */
    public CGMService cgmService;
    /**
     * Built in onCreateView, which the fragment lifecycle runs before onViewCreated and
     * onActivityCreated, so those methods use it without a null check.
     */
    public ScrollFormBinding binding;
    public AlarmNotifier notifier;
    /**
     * Reassigned each time the pairing subscription's callback builds the failure dialog,
     * replacing any earlier reference.
     */
    public e.b.c.j_2 pairFailedDialog;
    public MainViewModel viewModel;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to the activity, so this fragment shares one view model instance with the other
        // fragments of that activity.
        viewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);

        // When the service-ready subject emits, the service is stored and the scan-cancel and
        // pairing-result consumers are attached. The returned sensor-status observable then feeds
        // the switch below. All three subscriptions go into disposables, so view teardown releases
        // them.
        disposables.add(viewModel.serviceReadySubject
                .t(cgmServiceObject -> {
                    cgmService = (CGMService) cgmServiceObject;
                    disposables.add(cgmService.getScanCanceledObservable()
                            .n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .q(new ScanCancelConsumer(this), h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));
                    disposables.add(cgmService.pairingResultSubject.n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .q(new PairingResultConsumer(this), h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));
                    return cgmService.getSensorStatusObservable();
                })
                .n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .q(sensorStatus -> {
                    // Maps each service status to the title text and button state. For example,
                    // with "ABC1234" in the ID field, CONNECTED stores "GN-ABC1234" under
                    // transmitter_id_key and disposes the pairing subscription, so its failure
                    // dialog does not follow.
                    switch ((CGMService.SensorStatus) sensorStatus) {
                        case CONNECTING:
                            binding.titleText.setText(R.string.startup_connecting);
                            Log.d("sampledev", "CONNECTING");
                            break;
                        case SCANNING:
                            binding.titleText.setText(R.string.startup_connecting);
                            Log.d("sampledev", "SCANNING");
                            break;
                        case CONNECTED:
                            binding.titleText.setText(R.string.startup_connecting);
                            // Keeps the cancel button disabled once the link is up, so a later tap
                            // cannot send the scan-cancel action for a connected sensor.
                            binding.saveButton.setEnabled(false);
                            String id = "GN-" + binding.nameInput.getText().toString();
                            AppPreferences.putString(getContext(), "transmitter_id_key", id);
                            if (pairingSubscription != null) {
                                pairingSubscription.dispose();
                            }
                            Log.d("sampledev", "CONNECTED");
                            break;
                        case SCANNING_FAILED:
                            // The cancel button is re-enabled and then clicked from code to run
                            // its handler. That handler restores the pair button, re-enables the
                            // inputs and disposes the pairing subscription.
                            binding.saveButton.setEnabled(true);
                            binding.titleText.setText(R.string.startup_scanning_failed);
                            binding.saveButton.performClick();
                            notifier.updateNotification(
                                    getString(R.string.system_ready), "");
                            Log.d("sampledev",
                                    "SCANNING_FAILED");
                            break;
                        case DISCONNECTED:
                            // DISCONNECTED and CALIBRATING_FAILED only re-enable cancel and show
                            // the failure title. Unlike SCANNING_FAILED they do not click it, so
                            // the inputs stay disabled until the user taps cancel.
                            binding.saveButton.setEnabled(true);
                            Log.d("sampledev", "DISCONNECTED");
                            binding.titleText.setText(R.string.startup_connection_failed);
                            break;
                        case CALIBRATING_FAILED:
                            binding.saveButton.setEnabled(true);
                            binding.titleText.setText(R.string.startup_connection_failed);
                            // Disposing here stops the pairing subscription's failure dialog from
                            // also appearing after calibration has already failed.
                            if (pairingSubscription != null)
                                pairingSubscription.dispose();
                            break;
                        default:
                            Log.d("sampledev","Unhandled CGM status "
                                    + "in AddFragment: " + sensorStatus);
                    }
                }, h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));

        // The inputs and the pair button start disabled, and onResume enables them only once
        // location permission is confirmed.
        binding.pairButton.setEnabled(false);
        binding.pairButton.setEnabled(false);
        binding.pairButton.setBackgroundColor(
                getResources().getColor(R.color.pair_screen_gn_text));
        binding.nameInput.setEnabled(false);
        binding.pinInput.setEnabled(false);

        // Restores a saved ID and PIN only when both are non-empty. The text watchers from
        // onViewCreated are already attached, so setting the text also recomputes the pair
        // button's state.
        String lastCgmId = AppPreferences.getString(getContext(),
                "cgm_copy_id", "");
        String lastCgmPin = AppPreferences.getString(getContext(),
                "cgm_copy_pin", "");
        if (!lastCgmId.equals("") && !lastCgmPin.equals("")) {
            binding.nameInput.setText(lastCgmId);
            binding.pinInput.setText(lastCgmPin);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating through a themed inflater makes the layout use StartupStyle. A null parent
        // with attach false returns the root unattached.
        Context contextThemeWrapper = new androidx.appcompat.view.ContextThemeWrapper(
                getActivity(), R.style.StartupStyle);
        LayoutInflater themedLI = inflater.cloneInContext(contextThemeWrapper);
        View root = themedLI.inflate(R.layout.add_sensor_fragment_layout, null,
                false);

        Button cancelPairingButton = (Button) root.findViewById(R.id.cancel_pairing_button);
        ConstraintLayout cgmIdGroup = (ConstraintLayout) root.findViewById(R.id.cgm_id_group);
        EditText cgmIdInput = (EditText) root.findViewById(R.id.cgm_id_label);
        TextView cgmIdPrefix = (TextView) root.findViewById(R.id.cgm_id_prefix);
        EditText cgmPinInput = (EditText) root.findViewById(R.id.cgm_pin_edit);
        TextView cgmPinLabel = (TextView) root.findViewById(R.id.cgm_pin_label);
        TextView connectionStatus = (TextView) root.findViewById(R.id.connection_status);
        ImageView logoImage = (ImageView) root.findViewById(R.id.logo_image);
        TextView needHelp = (TextView) root.findViewById(R.id.need_help);
        Button startPairingButton = (Button) root.findViewById(R.id.start_pairing_button);
        TextView transmitterIdLabel = (TextView) root.findViewById(R.id.transmitter_id_label);
        TextView transmitterIdTitle = (TextView) root.findViewById(R.id.transmitter_id_title);
        TextView transmitterPinHelp = (TextView) root.findViewById(R.id.transmitter_pin_help);

        // Report the first view of the layout that could not be found
        int missingId = 0;
        // The checks run in declaration order, so only the first absent view is reported. A value
        // of 0 means every lookup succeeded, because generated resource IDs are never 0.
        if (cancelPairingButton == null) missingId = R.id.cancel_pairing_button;
        else if (cgmIdGroup == null) missingId = R.id.cgm_id_group;
        else if (cgmIdInput == null) missingId = R.id.cgm_id_label;
        else if (cgmIdPrefix == null) missingId = R.id.cgm_id_prefix;
        else if (cgmPinInput == null) missingId = R.id.cgm_pin_edit;
        else if (cgmPinLabel == null) missingId = R.id.cgm_pin_label;
        else if (connectionStatus == null) missingId = R.id.connection_status;
        else if (logoImage == null) missingId = R.id.logo_image;
        else if (needHelp == null) missingId = R.id.need_help;
        else if (startPairingButton == null) missingId = R.id.start_pairing_button;
        else if (transmitterIdLabel == null) missingId = R.id.transmitter_id_label;
        else if (transmitterIdTitle == null) missingId = R.id.transmitter_id_title;
        else if (transmitterPinHelp == null) missingId = R.id.transmitter_pin_help;
        if (missingId != 0) {
            // getResourceName returns the qualified resource name, so the exception message names
            // the exact layout ID that is absent.
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The root is cast to ScrollView, so the layout's root element must be a ScrollView or
        // this line throws ClassCastException.
        binding = new ScrollFormBinding((ScrollView) root, cancelPairingButton, cgmIdGroup,
                cgmIdInput, cgmIdPrefix, cgmPinInput, cgmPinLabel, connectionStatus, logoImage,
                needHelp, startPairingButton, transmitterIdLabel, transmitterIdTitle,
                transmitterPinHelp);

        // Created once here and reused by the status, cancel, pairing and teardown paths to reset
        // the notification text.
        notifier = new AlarmNotifier(getContext(), false);

        // In the initial state only the pair button is visible. The pair handler swaps the two
        // buttons while an attempt runs, and the cancel handler swaps them back.
        binding.saveButton.setVisibility(View.GONE);
        binding.pairButton.setVisibility(
                View.VISIBLE);

        return binding.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning from the permission prompt or the settings screen
        // checks again and unlocks the form once permission is granted.
        Context context = getContext();
        boolean requestedBefore = AppPreferences.getBoolean(
                context, "location_permission_requested", false);
        int sdkVersion = Build.VERSION.SDK_INT;
        // API 29 and later need both fine and background location, and API 23 to 28 need only fine
        // location. Below 23 the permission counts as granted because runtime permissions do not
        // exist there. 0 is the granted result of checkSelfPermission.
        boolean permissionVerified = (sdkVersion >= 29)
                        ? androidx.core.content.ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) == 0
                && androidx.core.content.ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_BACKGROUND_LOCATION) == 0 :
                ((sdkVersion < 23) || androidx.core.content.ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) == 0);

        if (permissionVerified) {
            // Uses the same rule as the text watchers: the button is enabled only for a
            // 7-character ID and a 4-character PIN. For example, "ABC1234" with "0000" enables it,
            // but "ABC123" does not.
            boolean state = binding.nameInput.getText().length() == 7
                    && binding.pinInput.getText().length() == 4;
            binding.pairButton.setBackgroundColor(getResources().getColor(state ?
                            R.color.colorAccent : R.color.pair_screen_gn_text));
            binding.pairButton.setEnabled(state);
            binding.nameInput.setEnabled(true);
            binding.pinInput.setEnabled(true);
        } else {
            // There are three cases. If permission was asked for before and a rationale is still
            // allowed, an explanation dialog's grant button asks again. If it was never asked for,
            // the flag is recorded and the request is made at once. If it was asked for and no
            // rationale is allowed, as after a permanent denial, a dialog leads to the app's
            // settings page. Closing either dialog finishes the activity.
            if (requestedBefore && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                e.b.c.j_2.a builder = new e.b.c.j_2.a(getContext(),
                        R.style.InfinovoDialog);
                builder.c(R.string.location_permission_title);
                builder.a(R.string.location_permission_explanation);
                builder.a.k = false;
                builder.setPositiveButton(
                                R.string.location_permission_grant_button,
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    // 12345 is the request code handed back to the activity's
                                    // permission-result callback.
                                    androidx.core.app.ActivityCompat.requestPermissions(getActivity(),
                                            new String[]{
                                                    Manifest.permission
                                                            .ACCESS_FINE_LOCATION,
                                                    Manifest.permission
                                                            .ACCESS_BACKGROUND_LOCATION
                                            }, 12345);
                                })
                        .setNegativeButton(
                                R.string.location_permission_settings_close,
                                (dialog, which) -> getActivity().finish())
                        .create()
                        .show();
            } else  if (!requestedBefore) {
                // The flag is written before the request, so if permission is still missing on the
                // next resume, one of the dialog branches is taken instead of asking again
                // silently.
                AppPreferences.putBoolean(getContext(),
                        "location_permission_requested", true);
                androidx.core.app.ActivityCompat.requestPermissions(getActivity(),
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        }, 12345);
            } else {
                e.b.c.j_2.a builder = new e.b.c.j_2.a(getContext(), R.style.InfinovoDialog);
                builder.c(R.string.location_permission_title);
                builder.a(R.string.location_permission_explanation);
                builder.a.k = false;
                builder.setPositiveButton(
                                R.string.location_permission_settings_button,
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    // Builds a package URI for this app, so the settings screen
                                    // opens the app's detail page, where the permission can be
                                    // granted by hand.
                                    Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setData(Uri.fromParts(
                                            "package", getContext().getPackageName(), null));
                                    startActivity(intent);
                                })
                        .setNegativeButton(
                                R.string.location_permission_settings_close,
                                (dialog, which) -> getActivity().finish())
                        .create()
                        .show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Repeats the teardown from onDestroyView. Clearing an empty CompositeDisposable or
        // disposing an already disposed subscription does nothing.
        disposables.clear();
        if (pairingSubscription != null) {
            pairingSubscription.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        disposables.clear();
        if (pairingSubscription != null) {
            pairingSubscription.dispose();
        }
        // Sends the same scan-cancel action as the cancel button, so leaving the screen issues the
        // same cancel as a user tap.
        if (cgmService != null) {
            cgmService.sendAction("sampledev.scanning_canceled");
        }
        if (notifier != null)
            notifier.updateNotification(getString(R.string.system_ready), "");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A tap anywhere in the ID group is handled by SensorInputFocusListener with this
        // fragment.
        binding.cgmIdGroup.setOnClickListener(new SensorInputFocusListener(this));

        // Both watchers recompute one rule from the changed field and the other field, so the
        // button enables on the last needed character in either typing order. For example, 6 ID
        // characters with a full PIN stay disabled until the 7th ID character.
        binding.nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                boolean state = s.length() == 7
                        && binding.pinInput.getText().length() == 4;
                binding.pairButton.setBackgroundColor(getResources().getColor(state ?
                                R.color.colorAccent : R.color.pair_screen_gn_text));
                binding.pairButton.setEnabled(state);
            }
        });
        // The filters upper-case input and cap its length, so the exact-length checks can only be
        // met at the maximum: 7 characters for the ID and 4 for the PIN.
        binding.nameInput.setFilters(new InputFilter[] {
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(7)
        });
        binding.pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                boolean state = s.length() == 4
                        && binding.nameInput.getText().length() == 7;
                binding.pairButton.setBackgroundColor(getResources().getColor(state ?
                                R.color.colorAccent : R.color.pair_screen_gn_text));
                binding.pairButton.setEnabled(state);
            }
        });
        binding.pinInput.setFilters(new InputFilter[] {
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(4)
        });
        binding.needHelp.setOnClickListener(new SensorIdHelpClickListener(this));

        binding.pairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guards run in order: the view model's BLE status, then a bound service, then
                // device location. BLE off and location off each show a toast, but a missing
                // service returns silently.
                if (viewModel.getBleStatue()) {
                    if (cgmService == null)
                        return;
                    if (AppPreferences.isLocationEnabled(getContext())) {
                        // The PIN is stored under cgm_pin before pairing starts. The "GN-" prefix
                        // is added only to the ID passed to the service or saved after connecting.
                        AppPreferences.putString(getContext(),
                                "cgm_pin",
                                binding.pinInput.getText().toString());
                        binding.titleText.
                                setText(R.string.startup_connecting);
                        binding.pairButton.setEnabled(false);
                        binding.pinInput.setEnabled(false);
                        binding.nameInput.setEnabled(false);

                        // The ID "ABC0000" with PIN "1234" bypasses the service. Three chained 400
                        // ms steps update the title. After about 1200 ms the ID is saved as
                        // "GN-ABC0000" with an empty MAC and the screen navigates home.
                        if (binding.nameInput.getText().toString().equals("ABC0000") &&
                                binding.pinInput.getText().toString().equals("1234")) {
                            (new Handler()).postDelayed(() -> {
                                binding.titleText
                                        .setText(R.string.startup_device_found);

                                (new Handler()).postDelayed(() -> {
                                    binding.titleText
                                            .setText(R.string.startup_connecting);

                                    (new Handler()).postDelayed(() -> {
                                        binding.titleText.setText(
                                                R.string.startup_connected);
                                        notifier.updateNotification(
                                                getString(R.string.notification_transmitter_connected), "");
                                        if (pairingSubscription != null) {
                                            pairingSubscription.dispose();
                                        }
                                        String id = "GN-" + binding.nameInput.getText().toString();
                                        AppPreferences.putString(getContext(),
                                                "transmitter_id_key", id);
                                        AppPreferences.putString(getContext(),
                                                "transmitter_mac_key", "");
                                        NavHostFragment.findNavController(AddSensorFragment.this)
                                                .navigate(R.id.add_sensor_to_home, null, null);
                                    }, 400);
                                }, 400);
                            }, 400);
                        } else {
                            // DatabaseClearCallable is started only while the update_82_statue
                            // flag is false, and the flag is then set. Later attempts skip this
                            // step and go straight to startPairing.
                            if(!AppPreferences.getBoolean(getContext(),
                                    "update_82_statue", false)) {
                                (new o<>(new DatabaseClearCallable(AddSensorFragment.this)))
                                        .s(h.a.v.a.c)
                                        .p();
                                AppPreferences.putBoolean(getContext(),
                                        "update_82_statue", true);
                            }
                            // For example, the ID "XYZ9876" becomes startPairing("GN-XYZ9876").
                            // The outcome comes back through the status switch and the
                            // pairing-result consumer.
                            cgmService.startPairing("GN-"
                                    + binding.nameInput.getText().toString());
                        }

                        // Both paths swap to the cancel button. On the fixed-value path it stays
                        // visible until navigation leaves the screen.
                        binding.saveButton.setVisibility(View.VISIBLE);
                        binding.pairButton.setVisibility(View.INVISIBLE);
                        // Created for both paths with a one-minute argument and added to
                        // disposables. Its callback runs the cancel handler, resets the
                        // notification and shows the pair-failed dialog, whose buttons go to
                        // AddSensorDismissListener and DismissDialogListenerGamma. Each pair tap
                        // replaces this field, leaving the earlier subscription reachable only
                        // through disposables.
                        pairingSubscription = (new w<>(new Object()))
                                .g(1, TimeUnit.MINUTES)
                                .n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .q(o -> {
                                    binding.saveButton.performClick();
                                    notifier.updateNotification(getString(R.string.system_ready), "");
                                    e.b.c.j_2.a builder = new e.b.c.j_2.a(getContext(), R.style.AlertDialogTheme);
                                    builder.c(R.string.pair_failed_title);
                                    builder.a(R.string.transmitter_pair_failed_cause);
                                    e.b.c.j_2.a dialogBuilder = builder
                                            .setPositiveButton(R.string.startup_restart_pairing_button,
                                                    new AddSensorDismissListener(AddSensorFragment.this));
                                    dialogBuilder.b(getResources().getString(R.string.startup_pairing_cancel),
                                            new DismissDialogListenerGamma(AddSensorFragment.this));
                                    pairFailedDialog = dialogBuilder.create();

                                    pairFailedDialog.show();
                                }, h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d);
                        disposables.add(pairingSubscription);
                    } else {
                        Toast.makeText(getContext(),
                                "Turn On Your Location",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(),
                            getResources().getString(R.string.snackbar_ble_off),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inputs and the pair button are re-enabled even when no service is bound. The
                // rest of the reset, including the scan-cancel action and disposing the pairing
                // subscription, happens only once cgmService is set.
                binding.pairButton.setEnabled(true);
                binding.pinInput.setEnabled(true);
                binding.nameInput.setEnabled(true);

                if (cgmService != null) {
                    cgmService.sendAction("sampledev.scanning_canceled");
                    binding.saveButton.setVisibility(View.GONE);
                    binding.pairButton.setVisibility(View.VISIBLE);
                    binding.titleText.setText("");
                    if (pairingSubscription != null)
                        pairingSubscription.dispose();

                    notifier.updateNotification(getString(R.string.system_ready), "");
                }
            }
        });
    }
}
