/*
 * Builds a dialog that shows CGM status: app version, transmitter and sensor ids, sensor start,
 * last calibration, time remaining and the latest sensor current. The constructor binds the views
 * and takes the activity's MainViewModel. onCreate fills the static fields and starts three
 * subscriptions whose callbacks update the texts on the main thread. Those are the service status
 * stream, the session's glucose records and the newest non-calibration reading. Every subscription
 * goes into one CompositeDisposable that onStop clears, so nothing writes to the views after the
 * dialog stops.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm._refactor.MainViewModel;
import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import app.ui.binding.CgmStatusBinding;
import app.device.data.GlucoseRecord;
import app.alarm.db.BgReadingDao2;
import app.alarm.db.BgReadingQueryOne;
import app.db.GlucoseRecordDaoImpl;
import app.ble.cgm.requests.AppPreferences;

import com.infinovo.china.android.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CgmStatusDialog extends Dialog {

    public final CgmStatusBinding binding;
    public final MainViewModel mainViewModel;
    /**
     * Holds every subscription made in onCreate; onStop clears it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set each time the sensor id text is tapped, so it refers to the most recently opened input
     * dialog.
     */
    public SensorIdInputDialog sensorIdDialog;

    /**
     * The context is the activity that hosts the dialog (HomeScreenActivity or SingleActivity); its
     * MainViewModel, the one its fragments share, is taken. A
     * NullPointerException naming the first absent view is thrown if any required view is missing
     * from the layout.
     */
    public CgmStatusDialog(Context context) {
        super(context, R.style.InfinovoDialog);
        View view = getLayoutInflater().inflate(R.layout.cgm_status_dialog_layout, null, false);
        // Id of the view that is checked next; reported if it is missing
        int missingId = R.id.cgm_status_app_version;
        TextView appVersionText = view.findViewById(R.id.cgm_status_app_version);
        if (appVersionText != null) {
            missingId = R.id.cgm_status_connection;
            TextView connectionText = view.findViewById(R.id.cgm_status_connection);
            if (connectionText != null) {
                missingId = R.id.cgm_status_days_remaining;
                TextView daysRemainingText = view.findViewById(R.id.cgm_status_days_remaining);
                if (daysRemainingText != null) {
                    missingId = R.id.cgm_status_last_calibration;
                    TextView lastCalibrationText = view.findViewById(R.id.cgm_status_last_calibration);
                    if (lastCalibrationText != null) {
                        missingId = R.id.cgm_status_sensor_current;
                        TextView sensorCurrentText = view.findViewById(R.id.cgm_status_sensor_current);
                        if (sensorCurrentText != null) {
                            missingId = R.id.cgm_status_sensor_id;
                            TextView sensorIdText = view.findViewById(R.id.cgm_status_sensor_id);
                            if (sensorIdText != null) {
                                missingId = R.id.cgm_status_sensor_started;
                                TextView sensorStartedText = view.findViewById(R.id.cgm_status_sensor_started);
                                if (sensorStartedText != null) {
                                    missingId = R.id.cgm_status_transmitter_id;
                                    TextView transmitterIdText = view.findViewById(R.id.cgm_status_transmitter_id);
                                    if (transmitterIdText != null) {
                                        missingId = R.id.close_dialog_button;
                                        AppCompatButton closeButton = view.findViewById(R.id.close_dialog_button);
                                        if (closeButton != null) {
                                            // The layout's root view must be a LinearLayout, or
                                            // this cast throws ClassCastException.
                                            LinearLayout root = (LinearLayout) view;
                                            binding = new CgmStatusBinding(root, appVersionText, connectionText,
                                                    daysRemainingText, lastCalibrationText, sensorCurrentText, sensorIdText,
                                                    sensorStartedText, transmitterIdText, closeButton);
                                            setContentView(root);
                                            // The context must be a FragmentActivity, or this cast
                                            // throws; an activity-scoped provider hands back the
                                            // same MainViewModel the activity's fragments get.
                                            mainViewModel = new androidx.lifecycle.ViewModelProvider((androidx.fragment.app.FragmentActivity) context).get(MainViewModel.class);
                                            // Leaving here skips the throw below, so the final
                                            // fields are assigned only when every view was found.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName yields the full "package:id/name" form, so the message identifies the
        // exact missing view.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.closeButton.setOnClickListener(new DismissDialogClickListener(this));

        // Status updates from CGMService::getStatusObservable go to SensorStatusTextConsumer on
        // the main thread. Functions.ON_ERROR_MISSING sends any error to RxJavaPlugins' global
        // error handler instead of handling it here.
        disposables.add(mainViewModel.serviceReadySubject.t(CGMService::getStatusObservable).observeOn(AndroidSchedulers.mainThread()).subscribe(new SensorStatusTextConsumer(this),
                Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));

        // "-" is shown when no transmitter id is stored.
        final String transmitterId = AppPreferences.getPreferences(getContext()).getString("transmitter_id_key", "-");
        // The session start read here is treated as seconds: it is converted to millis further
        // down before the reading query uses it.
        final long sensorStartTime = AppPreferences.getLong(getContext(), "session_start_time", 0L);
        binding.transmitterIdText.setText(transmitterId);
        // Produces the fixed text "1.1.0(6)".
        binding.appVersionText.setText(new StringBuilder("1.1.0(").append(String.valueOf(6)).append(")").toString());
        binding.sensorIdText.setText(AppPreferences.getPreferences(getContext()).getString("sensor_id__key", "-"));
        // Each tap builds a new SensorIdInputDialog that is given the sensor id TextView.
        binding.sensorIdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sensorIdDialog = new SensorIdInputDialog(getContext(), binding.sensorIdText);
                sensorIdDialog.show();
            }
        });

        // The DAO is read on the io scheduler and the result is applied on the main thread,
        // because the views may only be touched there.
        disposables.add(
                ((GlucoseRecordDaoImpl) InfinovoDb.getDatabase(getContext()).getEventDao()).getEvents(AppPreferences.getTransmitterId(getContext()), AppPreferences.getSensorStartTime(getContext()))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<GlucoseRecord>>() {

                            @Override
                            public void accept(List<GlucoseRecord> records) throws Exception {
                                // The fields are filled only when exactly one record comes back;
                                // an empty list or several records leave the texts as they were.
                                if (records.size() == 1) {
                                    final GlucoseRecord glucoseRecord = records.get(0);
                                    // The record's startTime is in seconds. A value of 0 falls
                                    // back to the current time in seconds, but only for the
                                    // end-time calculation below; the start date text uses the raw
                                    // field.
                                    long sessionStartTime = glucoseRecord.startTime;
                                    if (sessionStartTime == 0) {
                                        sessionStartTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                    }

                                    Date startDate = new Date(glucoseRecord.startTime * 1000);
                                    // The pattern gives day, abbreviated month name and four-digit
                                    // year, using the default locale.
                                    SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy");
                                    binding.sensorStartedText.setText(f.format(startDate));

                                    long hoursLeft = TimeUnit.SECONDS.toHours(glucoseRecord.endTime - TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));

                                    long calibrationTime = records.get(0).calibrationTime;
                                    // A calibrationTime of 0 leaves the last-calibration text
                                    // untouched; other values are seconds and are turned into
                                    // millis for formatting.
                                    if (calibrationTime != 0) {
                                        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                        binding.lastCalibrationText.setText(dateFormat.format(TimeUnit.SECONDS.toMillis(records.get(0).calibrationTime)));
                                    }

                                    // The session start passed in is in seconds; the result is
                                    // compared with System.currentTimeMillis, so it is in millis.
                                    long sensorEndMS = AppPreferences.getSensorEndMillis(sessionStartTime);

                                    long msRemaining = sensorEndMS - System.currentTimeMillis();
                                    // toDays and toHours truncate. For example, 2 days 5 h 40 min
                                    // remaining gives daysRemaining 2, and hoursRemaining comes
                                    // from the leftover 5 h 40 min, giving 5.
                                    int daysRemaining = (int) TimeUnit.MILLISECONDS.toDays(msRemaining);
                                    int hoursRemaining = (int) TimeUnit.MILLISECONDS.toHours(msRemaining - TimeUnit.DAYS.toMillis(daysRemaining));

                                    // Four cases. Zero or less shows the session as ended. Under
                                    // one day shows hoursRemaining + 1, so 40 minutes left reads
                                    // as 1 hour. One to 13 days shows days plus hours. Fourteen
                                    // days or more shows days only.
                                    if (msRemaining <= 0) {
                                        binding.daysRemainingText.setText(getContext().getString(R.string.sensor_session_ended));
                                    } else if (daysRemaining == 0) {
                                        binding.daysRemainingText.setText(getContext().getString(R.string.remaining_hours,
                                                hoursRemaining + 1, getContext().getResources().getQuantityString(R.plurals.hours, hoursRemaining + 1)));
                                    } else if (daysRemaining < 14) {
                                        binding.daysRemainingText.setText(getContext().getString(R.string.sensor_hours_days_remain, daysRemaining,
                                                getContext().getResources().getQuantityString(R.plurals.days, daysRemaining),
                                                hoursRemaining, getContext().getResources().getQuantityString(R.plurals.hours, hoursRemaining)));
                                    } else {
                                        binding.daysRemainingText.setText(getContext().getString(R.string.home_remaining_days, daysRemaining));
                                    }
                                }
                            }
                        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));

        // Latest non-calibration reading of the current sensor session
        BgReadingDao2 bgReadingDao = (BgReadingDao2) InfinovoDb.getDatabase(getContext()).getBgReadingDao();
        // The stored seconds are turned into millis, the form bound to the startTime placeholder
        // of this query.
        long sensorStartMillis = TimeUnit.SECONDS.toMillis(sensorStartTime);
        // The SQL orders newest first and ends with a row-count placeholder, so the list holds at
        // most that many readings.
        e.v.i_2 query = e.v.i_2.e("SELECT * from bg_readings_table WHERE isCalibration = 0 AND transmitterId = ? AND startTime = ? ORDER BY time DESC LIMIT ?",
                3);
        if (transmitterId == null) {
            query.m(1);
        } else {
            query.n(1, transmitterId);
        }
        query.i(2, sensorStartMillis);
        query.i(3, 1);
        // RxRoom re-runs the query whenever bg_readings_table changes, so the sensor current text
        // refreshes while the dialog is open.
        disposables.add(
                RxRoom.createObservable(bgReadingDao.db, false, new String[]{"bg_readings_table"}, new BgReadingQueryOne(bgReadingDao, query))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<BgReading>>() {
                            @Override
                            public void accept(List<BgReading> bgReadings) throws Exception {
                                // An empty result leaves the text alone. Otherwise the current is
                                // printed with two decimals in the default locale, e.g. 7.5
                                // becomes "7.50", or "7,50" where a comma is the decimal mark.
                                if (bgReadings.size() > 0) {
                                    binding.sensorCurrentText.setText(String.format(Locale.getDefault(), "%.2f", bgReadings.get(0).readingCurrent));
                                }
                            }
                        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear disposes every subscription but leaves the composite usable, unlike dispose.
        disposables.clear();
    }
}
