/*
 * Shows the paired transmitter and sensor and lets the user restart communication, change the
 * sensor, add a new device or stop the transmitter. onCreateView inflates and binds the view, and
 * onActivityCreated fetches the shared MainViewModel. onResume fills the labels from
 * AppPreferences, sets the click listeners and opens two subscriptions into disposables. onPause
 * clears those subscriptions and resets sensorStatus, so the buttons act only on a status that has
 * arrived since the latest resume. Every action that drops the pairing goes through
 * clearTransmitterData, then finishes and relaunches SingleActivity.
 */
package melsatro.co.uk.infinivocgm.main_fragments;

import melsatro.co.uk.infinivocgm._refactor.MainViewModel;
import melsatro.co.uk.infinivocgm._refactor.SingleActivity;
import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import app.ui.binding.TransmitterInfoBinding;
import app.callbacks.NoOpDialogClickListener;
import app.callbacks.DismissSnoozedAlarmsTask;
import app.callbacks.SensorIdInputDialog;
import app.callbacks.SensorSessionInfoConsumer;
import app.callbacks.SensorStatusConsumer3;
import app.callbacks.TransmitterServiceMapper;
import app.ble.cgm.requests.AppPreferences;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.infinovo.china.android.R;

import e.b.c.j_2;

import h.a.s.b.a;
import h.a.s.e.c.o;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.atomic.AtomicReference;

public class TransmitterInfoFragment extends Fragment {

    /**
     * Activity-scoped view model, shared with other fragments of the same activity; it is null
     * until onActivityCreated, so onCreateView must not use it.
     */
    public MainViewModel viewModel;

    /**
     * Holds the views found in onCreateView; onResume and every click handler dereference it
     * without a null check, so it must be set before onResume runs.
     */
    public TransmitterInfoBinding binding;

    {
        // created at construction and not kept
        new AtomicReference<>(h.a.w.b.x);
    }
    /**
     * Collects the subscriptions opened in onResume; onPause calls clear, which disposes them but
     * leaves the container usable, so the next onResume can add new ones.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Last known sensor state that the restart, change sensor and stop handlers branch on. It
     * starts as UNKNOWN and goes back to UNKNOWN on every pause, so until a fresh status arrives
     * after resume, restart and change sensor treat the sensor as still running.
     */
    public CGMService.SensorStatus sensorStatus = CGMService.SensorStatus.UNKNOWN;

    /**
     * No code in this class assigns it; the stop handler checks it for null and shows an error
     * Toast instead of stopping.
     */
    public CGMService cgmService;

    /**
     * Each tap on the sensor ID value replaces this with a new dialog bound to that same TextView.
     */
    public SensorIdInputDialog sensorIdPopup;

    /**
     * Scopes the view model to the host activity, so getActivity() must be non-null here; onResume
     * later reads viewModel.serviceReadySubject, and clearTransmitterData calls
     * viewModel.restartComms.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
    }

    /**
     * Inflates the layout without a parent and checks that each required view exists, failing at
     * once instead of returning a partly bound screen. The inflater and container passed in are
     * ignored; the fragment's own getLayoutInflater does the inflating.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.transmitter_info_fragment_layout, null, false);

        /*
            Bind the layout's views, all of them are required
         */
        int id;
        // id is set before each lookup, so a break leaves it naming the first missing view. For
        // example, if firmware_value is absent, id holds R.id.firmware_value and the exception
        // message carries that resource name; the views after it are not looked up.
        missingId:
        {
            id = R.id.add_new_device_button;
            Button addNewDeviceButton = view.findViewById(id);
            if (addNewDeviceButton == null) break missingId;

            id = R.id.app_version_lable;
            TextView appVersionLabel = view.findViewById(id);
            if (appVersionLabel == null) break missingId;

            id = R.id.barrier1;
            Barrier barrier = view.findViewById(id);
            if (barrier == null) break missingId;

            id = R.id.change_sensor;
            TextView changeSensorText = view.findViewById(id);
            if (changeSensorText == null) break missingId;

            id = R.id.connection_progress;
            CircularProgressBar connectionProgress = view.findViewById(id);
            if (connectionProgress == null) break missingId;

            id = R.id.firmware_label;
            TextView firmwareLabel = view.findViewById(id);
            if (firmwareLabel == null) break missingId;

            id = R.id.firmware_value;
            TextView firmwareValue = view.findViewById(id);
            if (firmwareValue == null) break missingId;

            id = R.id.pair_transmitter;
            TextView pairTransmitter = view.findViewById(id);
            if (pairTransmitter == null) break missingId;

            id = R.id.remaining_usage;
            TextView remainingUsage = view.findViewById(id);
            if (remainingUsage == null) break missingId;

            id = R.id.restart_comms_button;
            Button restartCommsButton = view.findViewById(id);
            if (restartCommsButton == null) break missingId;

            id = R.id.sensor_id_label;
            TextView sensorIdLabel = view.findViewById(id);
            if (sensorIdLabel == null) break missingId;

            id = R.id.sensor_id_value;
            TextView sensorIdValue = view.findViewById(id);
            if (sensorIdValue == null) break missingId;

            id = R.id.sensor_started_label;
            TextView sensorStartedLabel = view.findViewById(id);
            if (sensorStartedLabel == null) break missingId;

            id = R.id.sensor_started_value;
            TextView sensorStartedValue = view.findViewById(id);
            if (sensorStartedValue == null) break missingId;

            id = R.id.sensor_title;
            TextView sensorTitle = view.findViewById(id);
            if (sensorTitle == null) break missingId;

            id = R.id.serial_number_label;
            TextView serialNumberLabel = view.findViewById(id);
            if (serialNumberLabel == null) break missingId;

            id = R.id.serial_number_value;
            TextView serialNumberValue = view.findViewById(id);
            if (serialNumberValue == null) break missingId;

            id = R.id.start_date;
            TextView startDate = view.findViewById(id);
            if (startDate == null) break missingId;

            id = R.id.stop_transmitter;
            Button stopTransmitterButton = view.findViewById(id);
            if (stopTransmitterButton == null) break missingId;

            id = R.id.stop_transmitter_icon;
            ImageView stopTransmitterIcon = view.findViewById(id);
            if (stopTransmitterIcon == null) break missingId;

            id = R.id.test_app_version_lable;
            TextView testAppVersionLabel = view.findViewById(id);
            if (testAppVersionLabel == null) break missingId;

            id = R.id.transmitter_title;
            TextView transmitterTitle = view.findViewById(id);
            if (transmitterTitle == null) break missingId;

            // The layout root must be a ScrollView; any other root type throws ClassCastException
            // here instead of the missing-view error.
            ScrollView root = (ScrollView) view;
            binding = new TransmitterInfoBinding(root, addNewDeviceButton, appVersionLabel, barrier,
                    changeSensorText, connectionProgress, firmwareLabel, firmwareValue, pairTransmitter, remainingUsage,
                    restartCommsButton, sensorIdLabel, sensorIdValue, sensorStartedLabel, sensorStartedValue,
                    sensorTitle, serialNumberLabel, serialNumberValue, startDate, stopTransmitterButton,
                    stopTransmitterIcon, testAppVersionLabel, transmitterTitle);
            return root;
        }
        // Reached only through a break, because the block returns after a full binding.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    /**
     * Runs on every return to the screen, so the labels are reread from AppPreferences each time
     * and each listener is set again, replacing the one from the last resume. The two
     * subscriptions are reopened here because onPause cleared them.
     */
    @Override
    public void onResume() {

        super.onResume();


        /*
            Get the app version details
         */
        binding.appVersionLabel.setText(getString(R.string.app_version_number, "1.1.0", String.valueOf(6)));


        /*
            Manage Sensor ID
         */
        binding.serialNumberValue.setText(AppPreferences.getString(getContext(), "transmitter_id_key", "-"));
        // The stored firmware text defaults to "-" when unset; a stored "1.0.9" is displayed as
        // "1.0.0", and any other value is shown as stored.
        String softwareVersion = AppPreferences.getString(getContext(), "transmitter_software", "-");
        if (softwareVersion.equals("1.0.9"))
            softwareVersion = "1.0.0";

        binding.firmwareValue.setText(softwareVersion);
        // The key has a double underscore, and it is the same key that change sensor and
        // clearTransmitterData remove.
        binding.sensorIdValue.setText(AppPreferences.getString(getContext(), "sensor_id__key", "-"));


        /*
            Sensor input dielog
         */
        binding.sensorIdValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sensorIdPopup = new SensorIdInputDialog(getActivity(), binding.sensorIdValue);
                sensorIdPopup.show();
            }
        });


        // The service-ready stream goes through TransmitterServiceMapper and
        // SensorStatusConsumer3, both given this fragment; the disposable goes into disposables so
        // onPause stops updates while the screen is hidden.
        disposables.add(this.viewModel.serviceReadySubject
                .t(new TransmitterServiceMapper(this))
                .n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .q(new SensorStatusConsumer3(this), a.e, a.c_4, a.d)
        );

        /*
            Sensor Session info - Block
         */
        disposables.add(
                InfinovoDb.getInstance(getContext())
                        .sessionDao()
                        .getSessions(AppPreferences.getTransmitterId(getContext()), AppPreferences.getSessionStartTime(getContext()))
                        .s(h.a.v.a.c)
                        .n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

                        .q(new SensorSessionInfoConsumer(this), a.e, a.c_4, a.d)
        );


        /*
            Restart Comms - Block
         */
        binding.restartCommsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The empty default, unlike the "-" used for display, lets "no transmitter" be
                // tested as an empty string.
                String transId = AppPreferences.getString(getContext(), "transmitter_id_key", "");

                // Restart is allowed only when nothing is paired or the sensor is STOPPED or
                // SENSOR_DUE_TO; then the stored pairing is cleared and SingleActivity is started
                // fresh with no extras. Any other status, including UNKNOWN right after resume,
                // leads to the info_warning_still_running warning instead.
                if (transId.isEmpty() || sensorStatus == CGMService.SensorStatus.STOPPED || sensorStatus == CGMService.SensorStatus.SENSOR_DUE_TO) {

                    clearTransmitterData();

                    // finish comes before startActivity on the same Activity object; a finishing
                    // activity can still start the next one.
                    getActivity().finish();
                    getActivity().startActivity(new Intent(getContext(), SingleActivity.class));
                } else {
                    j_2.a builder = new j_2.a(getContext());
                    builder.c(R.string.info_warning_title);
                    builder.a(R.string.info_warning_still_running);
                    builder.e();
                }
            }
        });


        /*
            change Sensor Text
         */

        binding.changeSensorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String transId = AppPreferences.getString(getContext(), "transmitter_id_key", "");

                // With no transmitter stored, the handler stops at the no_transmitter warning and
                // never looks at sensorStatus.
                if (transId.isEmpty()) {
                    j_2.a builder = new j_2.a(getContext());
                    builder.c(R.string.info_warning_title);
                    builder.a(R.string.info_warning_no_transmitter);
                    builder.e();
                } else {
                    // Only a STOPPED or SENSOR_DUE_TO sensor can be changed: the stored sensor ID
                    // is dropped but the transmitter pairing is kept, and the screen moves along
                    // the info_to_sensor_id2 navigation action instead of relaunching the
                    // activity.
                    if (sensorStatus == CGMService.SensorStatus.STOPPED || sensorStatus == CGMService.SensorStatus.SENSOR_DUE_TO) {
                        AppPreferences.remove(getContext(), "sensor_id__key");

                        NavHostFragment.findNavController(TransmitterInfoFragment.this)
                                .navigate(R.id.info_to_sensor_id2, null, null);
                    } else {
                        j_2.a builder = new j_2.a(getContext());
                        builder.c(R.string.info_warning_title);
                        builder.a(R.string.info_warning_still_running);
                        builder.e();
                    }
                }
            }
        });

        /*
            add new device
         */
        binding.addNewDeviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While "get_history_data_ing" is true, no confirmation is offered and only the
                // reading_history_later Toast appears; an unset flag counts as false.
                if (!AppPreferences.getBoolean(getContext(), "get_history_data_ing", false)){
                    j_2.a alert = new j_2.a(getContext(), R.style.AlertDialogTheme);
                    alert.c(R.string.add_new_device);
                    alert.a(R.string.add_new_device_alert);

                    alert.setPositiveButton(R.string.dialog_event_sure, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // Confirming clears the pairing and relaunches SingleActivity with
                            // targetFlag 1, the same extra the stop path sends, whereas restart
                            // comms sends none.
                            clearTransmitterData();

                            getActivity().finish();
                            getActivity().startActivity(new Intent(getContext(), SingleActivity.class).putExtra("targetFlag", 1));
                            dialog.dismiss();
                        }
                    });
                    alert.b(getResources().getString(R.string.startup_pairing_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    alert.e();
                }else {
                    Toast.makeText(getContext(),getResources().getString(R.string.reading_history_later),Toast.LENGTH_SHORT).show();

                }

            }
        });

        /*
            Disconnect
         */
        binding.stopTransmitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guards the cgmService.binder call made later in the confirmation branch.
                if (cgmService == null) {
                    Toast.makeText(getContext(), "Error, please force-stop the app", Toast.LENGTH_SHORT).show();
                    return;
                }

                // stop stays true only for ordinals 1, 2 and 15, which break at once; those clear
                // the pairing immediately, without confirmation.
                boolean stop = true;

                // cases follow the declaration order of CGMService.SensorStatus
                switch (sensorStatus.ordinal()) {
                    case 1:
                    case 2:
                    case 15:
                        break;
                    // These six ordinals ask for confirmation. Confirming stops the sensor through
                    // the service binder and blanks the serial and firmware labels to "-", but
                    // this branch neither calls clearTransmitterData nor relaunches the activity.
                    case 3:
                    case 4:
                    case 5:
                    case 7:
                    case 16:
                    case 17:
                        j_2.a alert = new j_2.a(getContext(), R.style.AlertDialogTheme);
                        alert.c(R.string.info_warning_title);
                        alert.a(R.string.stop_transmitter_warning_title);

                        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                cgmService.binder.stopSensor(TransmitterInfoFragment.this);

                                binding.serialNumberValue.setText("-");
                                binding.firmwareValue.setText("-");
                            }
                        });

                        alert.setNegativeButton(R.string.cancel, NoOpDialogClickListener.INSTANCE);

                        alert.e();
                        stop = false;
                        break;
                    // Any other ordinal, including 0, shows a fixed Toast and does nothing else.
                    default:
                        Toast.makeText(getActivity(), "等待连接", Toast.LENGTH_LONG).show();
                        stop = false;
                }

                // Reached with stop still true only from the immediate-stop ordinals; it clears
                // the pairing and relaunches with targetFlag 1, matching add new device.
                if (stop) {

                    clearTransmitterData();

                    getActivity().finish();
                    getActivity().startActivity(new Intent(getContext(), SingleActivity.class).putExtra("targetFlag", 1));
                }
            }
        });
    }

    /**
     * Pairs with onResume: the subscriptions opened there are disposed here, and sensorStatus
     * returns to UNKNOWN so a status from before the pause cannot unlock restart, change sensor or
     * an immediate stop.
     */
    @Override
    public void onPause() {
        super.onPause();

        disposables.clear();

        sensorStatus = CGMService.SensorStatus.UNKNOWN;
    }


    /**
     * Removes the stored transmitter, sensor, alarm and session keys, then calls restartComms. The
     * key names must match their writers exactly, including "sensor_id__key" and
     * "last_alrm_miuts", or the value stays behind. The session and its snoozed alarms are handled
     * off the calling thread, but the call returns only once the keys are gone, so the screen
     * opened next sees them gone.
     */
    public void clearTransmitterData() {
        // The removals and restartComms run only in the first handler, so if the task ends in an
        // error, the stored keys stay and restartComms is not called.
        new o<>(new DismissSnoozedAlarmsTask(this)).s(h.a.v.a.c).blockingSubscribe(o -> {
            final SharedPreferences prefs = AppPreferences.getPreferences(getContext());
            // apply updates the in-memory preferences at once and writes to disk later, so later
            // reads in this process already see the keys removed.
            prefs.edit()
                    .remove("transmitter_id_key")
                    .remove("sensor_id__key")
                    .remove("transmitter_firmware")
                    .remove("last_alrm_miuts")
                    .remove("alarm_type")
                    .remove("alarm_snooze_mills_second")
                    .remove("transmitter_software")
                    .remove("session_start_time")
                    .apply();

            // Runs in the same handler after apply, so it always follows the removals.
            viewModel.restartComms();
        }, a.e, a.c_4);
    }
}
