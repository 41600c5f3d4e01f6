/*
 * Presents a screen for entering a calibration value and sending it to the transmitter.
 * onCreateView binds the layout into a ProgressScrollBinding, onViewCreated wires the numeric
 * input, its digit filter and the send button, and onActivityCreated fetches the activity-scoped
 * MainViewModel. On each resume the fragment waits for the CGM service from the view model,
 * listens to sensor and Bluetooth state, and checks recent readings to decide whether calibration
 * is allowed; onPause disposes all of these. sendCalibration validates and scales the typed value,
 * then runs a session lookup and send chain whose action calls resetState. updateUiState maps the
 * readiness flags and a state code onto the input's enabled state and the message text.
 */
package melsatro.co.uk.infinivocgm.viewpager_fragments;

import melsatro.co.uk.infinivocgm._refactor.MainViewModel;
import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.export.excel.GlucoseFormatter;
import app.sensor.listeners.CalibrationReadyConsumer;
import app.sensor.listeners.CommsRestartConsumer;
import app.sensor.listeners.SensorStatusConsumer;
import app.sensor.listeners.BleOffConsumer;
import app.sensor.listeners.CalibrationRefreshConsumer;
import app.ble.cgm.requests.AppPreferences;
import app.alarm.db.BgReadingDao2;
import app.alarm.db.BgReadingListFetcher;
import app.sensor.listeners.ReadingsValidityCallable;
import app.sensor.listeners.LastCalibrationLookup;
import app.sensor.listeners.BluetoothRetryFunction;
import app.sensor.listeners.TrendCalibrationFunction;
import app.ui.binding.ProgressScrollBinding;

import com.infinovo.china.android.R;

import e.v.i_2;
import e.v.l_2;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import h.a.r.e_2;
import h.a.s.e.c.o;
import h.a.s.e.c.w;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * This represents a tab of the ViewPager, where the user can input a calibration value.
 */
public class CalibrationFragment extends Fragment {
    //region enum
    public static final int INITIAL_STATE = 0;
    /**
     * State codes passed to updateUiState and matched by its switch; only INITIAL_STATE is public,
     * so callers outside this class can name only that one.
     */
    private static final int WARMUP = 1;
    private static final int NOT_ASK = 2;
    private static final int DISPLAY_TIME_LEFT = 3;
    private static final int NOT_READY = 4;
    //endregion

    public MainViewModel viewModel;
    /**
     * Set to 0 at the start of every sendCalibration call; nothing else in this class reads or
     * changes it.
     */
    public int pendingAttempts = 0;
    /**
     * Starts true and is overwritten by the readings check in onResume; updateUiState disables
     * input while it is false and picks its messages from it.
     */
    public boolean sensorReady = true;
    /**
     * Read only by updateUiState: while false, the input and send button are disabled and given
     * the disabled colours.
     */
    public boolean sessionActive = true;
    /**
     * When false, updateUiState shows the system update message in the not-ready branches, taking
     * precedence over quickChangeDone.
     */
    public boolean systemUpdateChecked = true;
    /**
     * Checked only once systemUpdateChecked is true; when false the quick change alert is shown,
     * and if both flags are true the title keeps whatever text it had.
     */
    public boolean quickChangeDone = true;
    /**
     * Null until serviceReadySubject emits in onResume; sendCalibration returns silently while it
     * is still null.
     */
    public CGMService cgmService;
    /**
     * Created in onCreateView; every other method reaches the views through it, so none of them
     * may run before the view exists.
     */
    public ProgressScrollBinding binding;
    /**
     * Holds every subscription made in onResume and sendCalibration; onPause clears it, which
     * disposes them and lets the next onResume add new ones.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Handle of the two-minute refresh stream from the latest send, kept separately so resetState
     * can dispose it without touching the other subscriptions.
     */
    public Disposable subscription;
    public boolean calibrationEnabled;
    public boolean trendStable;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Inflated without a parent and not attached; the root is cast to ScrollView below, so the
        // layout root must be a ScrollView or the cast throws ClassCastException.
        View view = getLayoutInflater().inflate(R.layout.calibration_fragment_layout, null, false);
        // Binds the views of the layout, failing on the first one that is missing
        int missingId = R.id.calibration_hint;
        // missingId always holds the id being looked up next, so when a lookup returns null the
        // throw at the end reports exactly that view's resource name.
        TextView calibrationHint = (TextView) view.findViewById(R.id.calibration_hint);
        if (calibrationHint != null) {
            missingId = R.id.calibration_label;
            EditText calibrationLabel = (EditText) view.findViewById(R.id.calibration_label);
            if (calibrationLabel != null) {
                missingId = R.id.calibration_label_group;
                ConstraintLayout calibrationLabelGroup = (ConstraintLayout) view.findViewById(R.id.calibration_label_group);
                if (calibrationLabelGroup != null) {
                    missingId = R.id.calibration_label_units;
                    TextView calibrationLabelUnits = (TextView) view.findViewById(R.id.calibration_label_units);
                    if (calibrationLabelUnits != null) {
                        missingId = R.id.calibration_process_alert;
                        TextView calibrationProcessAlert = (TextView) view.findViewById(R.id.calibration_process_alert);
                        if (calibrationProcessAlert != null) {
                            missingId = R.id.calibration_time_hint;
                            TextView calibrationTimeHint = (TextView) view.findViewById(R.id.calibration_time_hint);
                            if (calibrationTimeHint != null) {
                                missingId = R.id.logo_image;
                                ImageView logoImage = (ImageView) view.findViewById(R.id.logo_image);
                                if (logoImage != null) {
                                    missingId = R.id.progress_bar;
                                    ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
                                    if (progressBar != null) {
                                        missingId = R.id.send_calibration_button;
                                        Button sendCalibrationButton = (Button) view.findViewById(R.id.send_calibration_button);
                                        if (sendCalibrationButton != null) {
                                            missingId = R.id.transmitter_id_label;
                                            TextView transmitterIdLabel = (TextView) view.findViewById(R.id.transmitter_id_label);
                                            if (transmitterIdLabel != null) {
                                                missingId = R.id.transmitter_id_title;
                                                TextView transmitterIdTitle = (TextView) view.findViewById(R.id.transmitter_id_title);
                                                if (transmitterIdTitle != null) {
                                                    // The root and eleven child views are handed over in
                                                    // this fixed order; the rest of the class uses the
                                                    // binding's field names, not these ids.
                                                    binding = new ProgressScrollBinding((ScrollView) view, calibrationHint,
                                                            calibrationLabel, calibrationLabelGroup, calibrationLabelUnits,
                                                            calibrationProcessAlert, calibrationTimeHint, logoImage, progressBar,
                                                            sendCalibrationButton, transmitterIdLabel, transmitterIdTitle);
                                                    return view;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the stored id into
        // its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each emission of serviceReadySubject delivers the CGM service; it is stored for
        // sendCalibration and two more subscriptions start from it, all added to disposables so
        // onPause ends them together with this one.
        disposables.add(viewModel.serviceReadySubject.q(new e_2() {
            @Override
            public void accept(Object cgmService2) throws Exception {
                cgmService = (CGMService) cgmService2;
                disposables.add(cgmService.getSensorStatusObservable()
                        .s(h.a.v.a.c)
                        .n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .q(new SensorStatusConsumer(CalibrationFragment.this),
                                h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));

                // Bluetooth state is taken through serviceReadySubject, mapped to each emitted
                // service's getBleStateObservable, and BleOffConsumer receives this fragment to
                // act on the changes.
                disposables.add(viewModel.serviceReadySubject.t(CGMService::getBleStateObservable)
                        .o(true)
                        .q(new BleOffConsumer(CalibrationFragment.this),
                                h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));
            }
        }, h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));

        // Non-calibration readings of the current session from the last 4 hours
        BgReadingDao2 readingDao = (BgReadingDao2) InfinovoDb.getInstance(getContext()).bgReadingDao();
        // Four hours back from now, i.e. now minus 14,400,000 ms; only readings newer than this
        // qualify.
        long fromTime = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(4L);
        String transmitterId = AppPreferences.getTransmitterId(getContext());
        long startTime = AppPreferences.getStartTime(getContext());
        // The statement has four placeholders, matching the count passed with it, filled below in
        // order: lower time bound, upper time bound, transmitter id, session start time.
        i_2 query = i_2.e("SELECT * from bg_readings_table WHERE isCalibration = 0  AND time > ? AND time < ? AND transmitterId = ? AND startTime = ? ORDER BY time ASC",
                4);
        query.i(1, fromTime);
        // Long.MAX_VALUE as the upper bound lets every reading after fromTime pass the time < ?
        // test.
        query.i(2, Long.MAX_VALUE);
        // The stored transmitter id may be null, so that case is bound through a separate call on
        // the query instead of as a string.
        if (transmitterId == null) {
            query.m(3);
        } else {
            query.n(3, transmitterId);
        }
        query.i(4, startTime);

        // The reading list from BgReadingListFetcher for bg_readings_table goes to
        // ReadingsValidityCallable, then to TrendCalibrationFunction with this fragment, and
        // arrives below as a Boolean readiness value.
        disposables.add(h.a.g_2.of(l_2.a(readingDao.database, false, new String[]{"bg_readings_table"},
                        new BgReadingListFetcher(readingDao, query)))
                .i(new h.a.r.j_2() {
                    @Override
                    public Object apply(Object bgReadings) {
                        return new o<>(new ReadingsValidityCallable((List) bgReadings));
                    }
                })
                .i(new TrendCalibrationFunction(this))
                .s(h.a.v.a.c)
                .n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .q(new e_2<Boolean>() {
                    @Override
                    public void accept(Boolean sensorReady) {
                        // Stored before any UI update so updateUiState reads the new value; a true
                        // result only changes the field and leaves the displayed state as it is.
                        CalibrationFragment.this.sensorReady = sensorReady;
                        // If sensor not ready
                        if (!sensorReady) {
                            updateUiState(CalibrationFragment.this, NOT_READY);
                        }
                    }
                }, h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Scoped to the activity, so fragments of the same activity share one MainViewModel;
        // onActivityCreated runs before onResume, which needs it set.
        viewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
    }

    @Override
    public void onPause() {

        super.onPause();

        // clear disposes every subscription but keeps the container usable, so the next onResume
        // can add fresh ones; a send still in progress is disposed as well.
        disposables.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Input type depends on the unit of measure
        int unit = AppPreferences.getSettings(getContext()).unitsOfMeasure;
        // unit 1, labelled mg/dL below, accepts whole numbers only; any other unit also allows a
        // decimal point.
        binding.searchInput.setInputType(unit == 1 ? InputType.TYPE_CLASS_NUMBER
                : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sendCalibration(CalibrationFragment.this);
            }
        });

        // Prevents more than 1 digit after the decimal point.
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(".")) {
                    // Counts characters after the point: "5.55" gives 4 - 1 - 1 = 2, so it is cut
                    // to "5.5" and the caret moved to its end; setText fires this watcher again,
                    // where the shortened text passes.
                    if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                        s = s.toString().subSequence(0, (s.toString().indexOf(".")+1) + 1);
                        binding.searchInput.setText(s);
                        binding.searchInput.setSelection(s.length());
                    }
                }
                // A lone point becomes "0." with the caret placed after it, so the field never
                // starts with a bare point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    binding.searchInput.setText(s);
                    binding.searchInput.setSelection(2);
                }

                // A leading zero may only be followed by a point: "05" is cut back to "0", while
                // "0.5" is left alone.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        binding.searchInput.setText(s.subSequence(0, 1));
                        binding.searchInput.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the surrounding layout focuses the input and, only if focus was actually
                // taken, asks for the soft keyboard.
                if (binding.searchInput.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(binding.searchInput, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        // Set label text
        binding.labelText.setText(getString(unit == 0 ? R.string.mmol_L : R.string.mg_dL));
    }

    /**
     * Returns the screen to idle after a send: hides the progress views, re-enables input and
     * disposes the two-minute refresh stream; the action attached to the send chain calls it.
     */
    public final void resetState() {

        binding.progressBar.setVisibility(View.GONE);
        binding.valueText.setVisibility(View.GONE);
        binding.searchInput.setEnabled(true);
        binding.submitButton.setEnabled(true);

        if (subscription != null) subscription.dispose();
    }

    // Sends the calibration value to the transmitter.
    public static void sendCalibration(final CalibrationFragment cal) {

        // Reset on every tap, before any check can return early.
        cal.pendingAttempts = 0;

        int unit = AppPreferences.getSettings(cal.getContext()).unitsOfMeasure;
        // An empty field or a lone point gets an error on the field and returns, so
        // Double.parseDouble below never sees either.
        if (cal.binding.searchInput.getText().toString().isEmpty() || cal.binding.searchInput.getText().toString().equals(".")) {
            cal.binding.searchInput.requestFocus();
            cal.binding.searchInput.setError(cal.getString(R.string.calibration_empty_alert));
            return;
        }
        String versionNumber = AppPreferences.getString(cal.getContext(), "transmitter_software", "");
        // tenLength is true for any stored version other than empty, "-" or "1.0.9"; it switches
        // the scaling factor from 10 to 100.
        boolean tenLength = versionNumber != null && !versionNumber.equals("") && !versionNumber.equals("-") && !versionNumber.equals("1.0.9");
        // Comparison scale is the input times 10, or times 100 when tenLength; the full scale is
        // always the input times 100. E.g. 5.5 gives 550 and 550 with tenLength, 55 and 550
        // without.
        double sendValueForComparisonDouble = Double.parseDouble(cal.binding.searchInput.getText().toString()) * 10 * (tenLength ? 10 : 1);
        double sendValueDouble = sendValueForComparisonDouble * (tenLength ? 1 : 10);
        if (unit == 1) {
            // mg/dL entries are divided by 18 to reach the same scale: 100 with tenLength gives
            // 10000 / 18, about 555.6.
            sendValueForComparisonDouble = sendValueForComparisonDouble / 18.0;
            sendValueDouble = sendValueDouble / 18.0;
        }

        // Accepted range is 22 to 222 on the comparison scale, times 10 when tenLength, matching
        // the 2.2 and 22.2 shown in the error. An entry of exactly 400 in unit 1 skips the check:
        // 400 x 100 / 18 is about 2222, above 2220, so it would otherwise be rejected.
        if ((Double.parseDouble(cal.binding.searchInput.getText().toString()) != 400.0 || unit != 1) &&
                (AppPreferences.round(sendValueForComparisonDouble) < (tenLength ? 10 : 1) * 22.0 ||
                        AppPreferences.round(sendValueForComparisonDouble) > (tenLength ? 10 : 1) * 222.0)) {
            GlucoseFormatter formatterMin = new GlucoseFormatter(cal.getContext(), 2.2);
            GlucoseFormatter formatterMax = new GlucoseFormatter(cal.getContext(), 22.2);
            cal.binding.searchInput.setError(cal.getString(R.string.calibration_range_alert, formatterMin.formatWithUnit(false), formatterMax.formatWithUnit(true)));
            return;
        }


        // Truncated, not rounded, so 555.6 becomes 555; this comparison-scale value goes to
        // BluetoothRetryFunction together with the full-scale one, e.g. 55 and 550 for 5.5 without
        // tenLength.
        int sendValue = (int) sendValueForComparisonDouble;

        // Guards run in this order and each returns with the screen unchanged: Bluetooth off,
        // history download in progress, then no service yet, which returns without any message.
        if (!cal.viewModel.getBleStatue()) {
            Toast.makeText(cal.getContext(), R.string.snackbar_ble_off, Toast.LENGTH_SHORT).show();
            return;
        }
        if (AppPreferences.getBoolean(cal.getContext(), "get_history_data_ing", false)) {
            Toast.makeText(cal.getContext(), R.string.get_history_data_statue, Toast.LENGTH_SHORT).show();
            return;
        }

        if (cal.cgmService == null) {
            return;
        }

        // From here the input and button stay disabled until resetState runs.
        cal.binding.progressBar.setVisibility(View.VISIBLE);
        cal.binding.valueText.setVisibility(View.VISIBLE);
        cal.binding.searchInput.setEnabled(false);
        cal.binding.submitButton.setEnabled(false);

        // Retrieve settings
        String txId = AppPreferences.getPreferences(cal.getContext()).getString("transmitter_id_key", "");
        // Defaults to 0 when no session start time is stored; it is passed with txId to
        // LastCalibrationLookup.
        long timeNow = AppPreferences.getLong(cal.getContext(), "session_start_time", 0);

        // A stream built from a new Object with a two-minute TimeUnit argument feeds
        // CalibrationRefreshConsumer; its handle goes into subscription for resetState and into
        // disposables for onPause.
        cal.subscription = new w(new Object()).g(2, TimeUnit.MINUTES).n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .q(new CalibrationRefreshConsumer(cal), h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d);

        cal.disposables.add(cal.subscription);

        // Send calibration
        Single lastCalibration = InfinovoDb.getInstance(cal.getContext())
                .sessionDao().findSessionSingle(AppPreferences.getTransmitterId(cal.getContext()), AppPreferences.getCalibrationStartTime(cal.getContext())).map(java.util.Collections::singletonList);
        // The session of the current transmitter and start time is looked up first; its newest
        // calibration is found next. Both the comparison value and the full-scale value are passed on to the send
        // step.
        cal.disposables.add(h.a.g_2.of(lastCalibration.toObservable())
                .m(new LastCalibrationLookup(cal, txId, timeNow))
                .i(new BluetoothRetryFunction(cal, (int) sendValue, (int) sendValueDouble))
                .s(h.a.v.a.c)
                .n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .h(h.a.s.b.a.d, h.a.s.b.a.d, new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        // The action passed into the send chain calls resetState, which hides the
                        // progress views and re-enables input after the send.
                        cal.resetState();
                    }
                }, h.a.s.b.a.c_4)
                .q(new CalibrationReadyConsumer(cal), new CommsRestartConsumer(cal), h.a.s.b.a.c_4, h.a.s.b.a.d));
    }

    /**
     * Input is enabled only when no history download is running, the sensor is ready and the
     * session is active; the button colour and border follow the same test.
     */
    public static void updateUiState(CalibrationFragment fragment, int calibrationState) {

        boolean downloadStatue = AppPreferences.getBoolean(fragment.getContext(), "get_history_data_ing", false);
        if ((downloadStatue) || !fragment.sensorReady || !fragment.sessionActive) {
            fragment.binding.searchInput.setEnabled(false);
            fragment.binding.submitButton.setEnabled(false);
            fragment.binding.submitButton.setBackgroundColor(fragment.getResources().getColor(R.color.pair_screen_gn_text));
            fragment.binding.rootLayout.setBackground(fragment.getResources().getDrawable(R.drawable.button_border_disable));
        } else {
            fragment.binding.searchInput.setEnabled(true);
            fragment.binding.submitButton.setEnabled(true);
            fragment.binding.submitButton.setBackgroundColor(fragment.getResources().getColor(R.color.colorAccent));
            fragment.binding.rootLayout.setBackground(fragment.getResources().getDrawable(R.drawable.button_border));
        }

        // During a history download the download message is shown and the state code is ignored.
        if (downloadStatue) {
            fragment.binding.titleText.setVisibility(View.VISIBLE);
            fragment.binding.titleText.setText(R.string.get_history_data_statue);
            return;
        }

        switch (calibrationState) {
            case INITIAL_STATE: {
                // A ready sensor in INITIAL_STATE hides both the title and the hint; this is the
                // only branch that touches the hint.
                if (fragment.sensorReady) {
                    fragment.binding.titleText.setVisibility(View.GONE);
                    fragment.binding.hintText.setVisibility(View.GONE);
                } else {
                    fragment.binding.titleText.setVisibility(View.VISIBLE);
                    // The system update message wins over the quick change alert; if both flags
                    // are true the title is shown with whatever text it already had.
                    if(!fragment.systemUpdateChecked){
                        fragment.binding.titleText.setText(R.string.system_update_check_cali);
                    } else if (!fragment.quickChangeDone) {
                        fragment.binding.titleText.setText(R.string.bg_quick_change_cali_alert);
                    }
                }
                break;
            }

            // Both codes show the same warmup text, whatever the readiness flags are.
            case WARMUP:
            case NOT_ASK:
                fragment.binding.titleText.setVisibility(View.VISIBLE);
                fragment.binding.titleText.setText(R.string.calibration_during_warmup_text);
                break;

            case DISPLAY_TIME_LEFT:
                fragment.binding.titleText.setVisibility(View.VISIBLE);
                // A ready sensor gets the reminder text; otherwise the same update or quick change
                // choice as the other branches applies.
                if(fragment.sensorReady){
                    fragment.binding.titleText.setText(R.string.calibration_rmeinder_text);
                }else {
                    if(!fragment.systemUpdateChecked){
                        fragment.binding.titleText.setText(R.string.system_update_check_cali);
                    } else if (!fragment.quickChangeDone) {
                        fragment.binding.titleText.setText(R.string.bg_quick_change_cali_alert);
                    }
                }
                break;

            case NOT_READY:
                fragment.binding.titleText.setVisibility(View.VISIBLE);
                // The readings check in onResume sends this code whenever it reports the sensor
                // not ready.
                if(!fragment.systemUpdateChecked){
                    fragment.binding.titleText.setText(R.string.system_update_check_cali);
                } else if (!fragment.quickChangeDone) {
                    fragment.binding.titleText.setText(R.string.bg_quick_change_cali_alert);

                }

                break;
            default:
                break;
        }
    }
}
