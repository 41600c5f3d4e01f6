/*
 * Drives a settings screen fragment for the CGM service. onCreateView inflates the layout and
 * packs every required view into binding. onViewCreated loads PatientSettings from AppPreferences
 * into the threshold labels, range bar, unit radio group and alarm toggles. onResume subscribes to
 * view model streams and wires the stop-transmitter and restart buttons. The "unit_set_enable"
 * preference picks between two layouts, one with thresholds, units and alarm toggles and one with
 * transmitter, alert and export entries. Every edit changes the shared patientSettings object in
 * place and passes it to saveSettings, and viewModel must be set in onActivityCreated before
 * onResume uses it.
 */
package melsatro.co.uk.infinivocgm.main_fragments;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.models.auth.BgreadingHiLoUnitModel;
import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;
import melsatro.co.uk.infinivocgm.network.dagger.WorkerUpdateRecord;
import melsatro.co.uk.infinivocgm.new_gn1.view.CircularImageView;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;
import melsatro.co.uk.infinivocgm.util.MyApplication;
import melsatro.co.uk.infinivocgm.viewpager_fragments.StartupSettingsFragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.export.excel.GlucoseFormatter;
import app.export.excel.ImageLoader;
import app.ble.cgm.requests.AppPreferences;
import app.ui.binding.SettingsScreenBinding;
import app.callbacks.SettingsUserInfoClickListener;
import app.callbacks.SettingsToggleClickListener;
import app.callbacks.SettingsCgmServiceMapper;
import app.callbacks.SensorStatusConsumer;
import app.callbacks.NoOpDialogClickListener;
import app.callbacks.SettingsResetClickListener;
import app.callbacks.ProgressConsumer;
import app.callbacks.UserInfoClickListener;
import app.callbacks.UnitsChangeListener;
import app.callbacks.QrCodeClickListener;
import app.callbacks.AboutAppClickListener;
import app.callbacks.CgmViewModel;
import app.callbacks.ResetTransmitterSource;
import app.callbacks.SaveSettingsConsumer;
import app.callbacks.ThresholdFilter;
import app.callbacks.SaveErrorConsumer;
import app.callbacks.UnitTitleClickListener;
import app.sync.upload.di.ApiServiceProvider;
import app.net.api.ApiService;
import app.alarm.db.BgReadingHiLoUnitDaoImpl;
import app.util.ReadingHelper;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.infinovo.china.android.R;

import h.a.r.e_2;
import h.a.s.e.c.o;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Its public fields hold the state that the lifecycle callbacks share with each other and with the
 * listener classes built with this fragment, such as SettingsResetClickListener,
 * UnitsChangeListener, SensorStatusConsumer and ProgressConsumer.
 */
public class SettingsFragment extends Fragment {

    /**
     * Set in onCreateView and null before that; onViewCreated, onResume and onActivityResult reach
     * the views only through it.
     */
    public SettingsScreenBinding binding;
    /**
     * Checked first by the stop-transmitter handler: while it is null, a tap only shows a toast
     * asking the user to force-stop the app, and no status or preference is consulted.
     */
    public CGMService cgmService;
    /**
     * Name of the file last picked for OTA, taken from the last segment of the result URI's path
     * in onActivityResult and shown on filePickButton when a version pattern is found in it.
     */
    public String fileName;
    /**
     * Collects the two subscriptions made in onResume; onPause clears it so each resume starts
     * from an empty set instead of stacking a second copy of each subscription.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Boolean stream that onResume subscribes to through ThresholdFilter and ProgressConsumer;
     * that subscription lives only between onResume and onPause.
     */
    public h.a.w.b<Boolean> sensorStatusSubject = new h.a.w.b<>();
    /**
     * Last known sensor status; its ordinal selects the stop-transmitter action. It starts as
     * UNKNOWN and onPause puts it back to UNKNOWN.
     */
    public CGMService.SensorStatus sensorStatus = CGMService.SensorStatus.UNKNOWN;
    /**
     * Created in onViewCreated and passed to ImageLoader in onResume, so it depends on
     * onViewCreated running first, which the fragment lifecycle ensures.
     */
    public ApiService settingsComponent;
    /**
     * While true, a stop tap calls resetTransmitter at once and skips the sensorStatus checks;
     * onResume sets it back to false each time.
     */
    public boolean resetPending;
    /**
     * Version text pulled from the picked file name by onActivityResult, for example "2.3.14" from
     * "fw_2.3.14.bin", and shown in the initOtaButton label.
     */
    public String otaVersion;
    /**
     * Loaded once in onViewCreated and then shared: the range bar, checkbox and switch listeners
     * edit this same object in place before saving it, so each save also carries every earlier
     * edit.
     */
    public PatientSettings patientSettings;
    /**
     * Activity-scoped view model set in onActivityCreated; saveSettings, resetTransmitter,
     * onResume and the restart button all dereference it, so none of them may run before that
     * callback.
     */
    public CgmViewModel viewModel;
    /**
     * Fixed at 0 by the static initializer below.
     */
    public static final int DEFAULT_ORDINAL;

    static {
        DEFAULT_ORDINAL = 0;
    }

    /**
     * Static helper that receives the fragment explicitly, so the click handler passes
     * SettingsFragment.this. It builds a dialog in R.style.AlertDialogTheme from the
     * info_warning_title and stop_transmitter_warning_title resources. OK goes to a
     * SettingsResetClickListener built with that fragment, and Cancel goes to the shared
     * NoOpDialogClickListener.
     */
    public static void showStopTransmitterWarning(SettingsFragment settingsFragment) {
        e.b.c.j_2.a aVar = new e.b.c.j_2.a(settingsFragment.getContext(), R.style.AlertDialogTheme);
        aVar.c(R.string.info_warning_title);
        aVar.a(R.string.stop_transmitter_warning_title);
        // Cancel reuses the single NoOpDialogClickListener.INSTANCE, so no per-dialog object is
        // made for it; only the OK listener holds the fragment.
        aVar.setPositiveButton(R.string.ok, new SettingsResetClickListener(settingsFragment)).setNegativeButton(R.string.cancel, NoOpDialogClickListener.INSTANCE).e();
    }

    /**
     * Forgets the paired hardware and then restarts communication. The stop-transmitter handler
     * calls it while resetPending is true. After it runs, "sensor_id__key" and
     * "transmitter_id_key" read as empty, so a later stop tap with ordinal 15 or 2 shows the
     * no-sensor dialog before any other check.
     */
    public void resetTransmitter() {
        // Removes eight keys in one edit: the transmitter and sensor ids, transmitter firmware and
        // software, the three alarm keys and the session start time. Keys that were never stored
        // are simply skipped by remove.
        AppPreferences.getPreferences(getContext()).edit().remove("transmitter_id_key").remove("sensor_id__key").remove("transmitter_firmware").remove("last_alrm_miuts").remove("alarm_type").remove("alarm_snooze_mills_second").remove("transmitter_software").remove("session_start_time").apply();
        // The anonymous callback ignores its argument and only calls viewModel.restartComms, the
        // same call the restart button makes, so a reset ends with communication restarted through
        // the view model.
        new o<>(new ResetTransmitterSource(this)).s(h.a.v.a.c).q(new e_2<Object>() {
            @Override
            public void accept(Object obj) {
                SettingsFragment.this.viewModel.restartComms();
            }
        }, h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d);
    }

    /**
     * Preferences are written synchronously before the repository update starts, so the local
     * settings change even when the update ends in SaveErrorConsumer. Its listeners (checkboxes, switch, range bar) pass
     * the fragment's own patientSettings, already changed in place.
     */
    public final void saveSettings(PatientSettings patientSettings2) {
        AppPreferences.savePatientSettings(getContext(), patientSettings2);
        // The view model's repository receives the same object. SaveSettingsConsumer and
        // SaveErrorConsumer are both built with the view model rather than the fragment, so
        // neither callback keeps a reference to this fragment or its views.
        this.viewModel.repository.updateSettings(patientSettings2).s(h.a.v.a.c).n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).q(new SaveSettingsConsumer(this.viewModel), new SaveErrorConsumer(this.viewModel), h.a.s.b.a.c_4, h.a.s.b.a.d);
    }

    /**
     * Returns the inflated root and ignores the passed container. When the parent fragment is a
     * StartupSettingsFragment, the inflater is cloned with R.style.StartupStyle so the same layout
     * takes that theme. Otherwise the fragment's own getLayoutInflater() replaces the inflater
     * that was passed in.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getParentFragment() instanceof StartupSettingsFragment) {
            layoutInflater = layoutInflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.StartupStyle));
        } else {
            layoutInflater = getLayoutInflater();
        }
        // With a null parent and attachToRoot false, the view is handed back for the framework to
        // attach, and the root's layout_* attributes are not resolved against any container.
        View inflate = layoutInflater.inflate(R.layout.settings_fragment_layout, (ViewGroup) null, false);
        // Each lookup first stores its id in i, so when any findViewById returns null the nesting
        // unwinds to the throw at the end with i naming that first missing view. For example, a
        // layout without guide2 fails with "Missing required view with ID:" followed by guide2's
        // full resource name, and the later lookups are never tried.
        int i = R.id.aboutApp;
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.aboutApp);
        if (linearLayout != null) {
            i = R.id.alarm_sound_switch;
            SwitchCompat switchCompat = (SwitchCompat) inflate.findViewById(R.id.alarm_sound_switch);
            if (switchCompat != null) {
                i = R.id.alarm_sound_switch_group;
                LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(R.id.alarm_sound_switch_group);
                if (linearLayout2 != null) {
                    i = R.id.alarm_sound_vibrate_checkbox_group;
                    LinearLayout linearLayout3 = (LinearLayout) inflate.findViewById(R.id.alarm_sound_vibrate_checkbox_group);
                    if (linearLayout3 != null) {
                        i = R.id.alertsSettingTitle;
                        LinearLayout linearLayout4 = (LinearLayout) inflate.findViewById(R.id.alertsSettingTitle);
                        if (linearLayout4 != null) {
                            i = R.id.app_version_lable;
                            TextView textView = (TextView) inflate.findViewById(R.id.app_version_lable);
                            if (textView != null) {
                                i = R.id.carbohydrate_units;
                                SettingsItemView settingsItemView = (SettingsItemView) inflate.findViewById(R.id.carbohydrate_units);
                                if (settingsItemView != null) {
                                    i = R.id.connection_progress;
                                    CircularProgressBar circularProgressBar = (CircularProgressBar) inflate.findViewById(R.id.connection_progress);
                                    if (circularProgressBar != null) {
                                        i = R.id.copy_right_layout;
                                        ConstraintLayout constraintLayout = (ConstraintLayout) inflate.findViewById(R.id.copy_right_layout);
                                        if (constraintLayout != null) {
                                            i = R.id.copyright_lable;
                                            TextView textView2 = (TextView) inflate.findViewById(R.id.copyright_lable);
                                            if (textView2 != null) {
                                                i = R.id.exportDataSettingsTitle;
                                                LinearLayout linearLayout5 = (LinearLayout) inflate.findViewById(R.id.exportDataSettingsTitle);
                                                if (linearLayout5 != null) {
                                                    i = R.id.file_pick_button;
                                                    Button button = (Button) inflate.findViewById(R.id.file_pick_button);
                                                    if (button != null) {
                                                        i = R.id.guide1;
                                                        Guideline guideline = (Guideline) inflate.findViewById(R.id.guide1);
                                                        if (guideline != null) {
                                                            i = R.id.guide2;
                                                            Guideline guideline2 = (Guideline) inflate.findViewById(R.id.guide2);
                                                            if (guideline2 != null) {
                                                                i = R.id.guide3;
                                                                Guideline guideline3 = (Guideline) inflate.findViewById(R.id.guide3);
                                                                if (guideline3 != null) {
                                                                    i = R.id.init_ota;
                                                                    Button button2 = (Button) inflate.findViewById(R.id.init_ota);
                                                                    if (button2 != null) {
                                                                        i = R.id.iv_arrow;
                                                                        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_arrow);
                                                                        if (imageView != null) {
                                                                            i = R.id.iv_qrCode;
                                                                            ImageView imageView2 = (ImageView) inflate.findViewById(R.id.iv_qrCode);
                                                                            if (imageView2 != null) {
                                                                                i = R.id.multi_pointer_range_bar;
                                                                                MultiPointerRangeBar multiPointerRangeBar = (MultiPointerRangeBar) inflate.findViewById(R.id.multi_pointer_range_bar);
                                                                                if (multiPointerRangeBar != null) {
                                                                                    i = R.id.note_sound_checkBox;
                                                                                    CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.note_sound_checkBox);
                                                                                    if (checkBox != null) {
                                                                                        i = R.id.note_vibrate_checkBox;
                                                                                        CheckBox checkBox2 = (CheckBox) inflate.findViewById(R.id.note_vibrate_checkBox);
                                                                                        if (checkBox2 != null) {
                                                                                            i = R.id.ota_group;
                                                                                            LinearLayout linearLayout6 = (LinearLayout) inflate.findViewById(R.id.ota_group);
                                                                                            if (linearLayout6 != null) {
                                                                                                i = R.id.ota_status;
                                                                                                TextView textView3 = (TextView) inflate.findViewById(R.id.ota_status);
                                                                                                if (textView3 != null) {
                                                                                                    i = R.id.person_info_layout;
                                                                                                    RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.person_info_layout);
                                                                                                    if (relativeLayout != null) {
                                                                                                        i = R.id.radio_mg;
                                                                                                        RadioButton radioButton = (RadioButton) inflate.findViewById(R.id.radio_mg);
                                                                                                        if (radioButton != null) {
                                                                                                            i = R.id.radio_mmol;
                                                                                                            RadioButton radioButton2 = (RadioButton) inflate.findViewById(R.id.radio_mmol);
                                                                                                            if (radioButton2 != null) {
                                                                                                                i = R.id.restart_comms_button;
                                                                                                                Button button3 = (Button) inflate.findViewById(R.id.restart_comms_button);
                                                                                                                if (button3 != null) {
                                                                                                                    i = R.id.set_email_txt;
                                                                                                                    TextView textView4 = (TextView) inflate.findViewById(R.id.set_email_txt);
                                                                                                                    if (textView4 != null) {
                                                                                                                        i = R.id.set_item_image;
                                                                                                                        CircularImageView circularImageView = (CircularImageView) inflate.findViewById(R.id.set_item_image);
                                                                                                                        if (circularImageView != null) {
                                                                                                                            i = R.id.set_name_txt;
                                                                                                                            TextView textView5 = (TextView) inflate.findViewById(R.id.set_name_txt);
                                                                                                                            if (textView5 != null) {
                                                                                                                                i = R.id.stop_transmitter;
                                                                                                                                Button button4 = (Button) inflate.findViewById(R.id.stop_transmitter);
                                                                                                                                if (button4 != null) {
                                                                                                                                    i = R.id.stop_transmitter_icon;
                                                                                                                                    ImageView imageView3 = (ImageView) inflate.findViewById(R.id.stop_transmitter_icon);
                                                                                                                                    if (imageView3 != null) {
                                                                                                                                        i = R.id.test_app_version_lable;
                                                                                                                                        TextView textView6 = (TextView) inflate.findViewById(R.id.test_app_version_lable);
                                                                                                                                        if (textView6 != null) {
                                                                                                                                            i = R.id.threshold_0_label;
                                                                                                                                            TextView textView7 = (TextView) inflate.findViewById(R.id.threshold_0_label);
                                                                                                                                            if (textView7 != null) {
                                                                                                                                                i = R.id.threshold_0_value;
                                                                                                                                                TextView textView8 = (TextView) inflate.findViewById(R.id.threshold_0_value);
                                                                                                                                                if (textView8 != null) {
                                                                                                                                                    i = R.id.threshold_1_label;
                                                                                                                                                    TextView textView9 = (TextView) inflate.findViewById(R.id.threshold_1_label);
                                                                                                                                                    if (textView9 != null) {
                                                                                                                                                        i = R.id.threshold_1_value;
                                                                                                                                                        TextView textView10 = (TextView) inflate.findViewById(R.id.threshold_1_value);
                                                                                                                                                        if (textView10 != null) {
                                                                                                                                                            i = R.id.threshold_2_label;
                                                                                                                                                            TextView textView11 = (TextView) inflate.findViewById(R.id.threshold_2_label);
                                                                                                                                                            if (textView11 != null) {
                                                                                                                                                                i = R.id.threshold_2_value;
                                                                                                                                                                TextView textView12 = (TextView) inflate.findViewById(R.id.threshold_2_value);
                                                                                                                                                                if (textView12 != null) {
                                                                                                                                                                    i = R.id.threshold_3_label;
                                                                                                                                                                    TextView textView13 = (TextView) inflate.findViewById(R.id.threshold_3_label);
                                                                                                                                                                    if (textView13 != null) {
                                                                                                                                                                        i = R.id.threshold_3_value;
                                                                                                                                                                        TextView textView14 = (TextView) inflate.findViewById(R.id.threshold_3_value);
                                                                                                                                                                        if (textView14 != null) {
                                                                                                                                                                            i = R.id.thresholds_container;
                                                                                                                                                                            ConstraintLayout constraintLayout2 = (ConstraintLayout) inflate.findViewById(R.id.thresholds_container);
                                                                                                                                                                            if (constraintLayout2 != null) {
                                                                                                                                                                                i = R.id.thresholds_title;
                                                                                                                                                                                TextView textView15 = (TextView) inflate.findViewById(R.id.thresholds_title);
                                                                                                                                                                                if (textView15 != null) {
                                                                                                                                                                                    i = R.id.tranmitterandSensorTitle;
                                                                                                                                                                                    LinearLayout linearLayout7 = (LinearLayout) inflate.findViewById(R.id.tranmitterandSensorTitle);
                                                                                                                                                                                    if (linearLayout7 != null) {
                                                                                                                                                                                        i = R.id.unit_radio_group;
                                                                                                                                                                                        RadioGroup radioGroup = (RadioGroup) inflate.findViewById(R.id.unit_radio_group);
                                                                                                                                                                                        if (radioGroup != null) {
                                                                                                                                                                                            i = R.id.units_bottom_title;
                                                                                                                                                                                            TextView textView16 = (TextView) inflate.findViewById(R.id.units_bottom_title);
                                                                                                                                                                                            if (textView16 != null) {
                                                                                                                                                                                                i = R.id.units_title;
                                                                                                                                                                                                TextView textView17 = (TextView) inflate.findViewById(R.id.units_title);
                                                                                                                                                                                                if (textView17 != null) {
                                                                                                                                                                                                    i = R.id.user_focus_layout;
                                                                                                                                                                                                    LinearLayout linearLayout8 = (LinearLayout) inflate.findViewById(R.id.user_focus_layout);
                                                                                                                                                                                                    if (linearLayout8 != null) {
                                                                                                                                                                                                        i = R.id.userInfoTitle;
                                                                                                                                                                                                        LinearLayout linearLayout9 = (LinearLayout) inflate.findViewById(R.id.userInfoTitle);
                                                                                                                                                                                                        if (linearLayout9 != null) {
                                                                                                                                                                                                            // All 49 lookups have succeeded here. The root
                                                                                                                                                                                                            // itself is cast to ScrollView, so the layout's top
                                                                                                                                                                                                            // element must be a ScrollView or this cast throws
                                                                                                                                                                                                            // ClassCastException.
                                                                                                                                                                                                            this.binding = new SettingsScreenBinding((ScrollView) inflate, linearLayout, switchCompat, linearLayout2, linearLayout3, linearLayout4, textView, settingsItemView, circularProgressBar, constraintLayout, textView2, linearLayout5, button, guideline, guideline2, guideline3, button2, imageView, imageView2, multiPointerRangeBar, checkBox, checkBox2, linearLayout6, textView3, relativeLayout, radioButton, radioButton2, button3, textView4, circularImageView, textView5, button4, imageView3, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13, textView14, constraintLayout2, textView15, linearLayout7, radioGroup, textView16, textView17, linearLayout8, linearLayout9);
                                                                                                                                                                                                            return inflate;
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
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric id held
        // in i into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Re-creates the subscriptions that onPause cleared and rewires the stop-transmitter and
     * restart buttons each time the fragment comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The profile is read up to three times. An avatar that is null or equals the empty string
        // is skipped, so ImageLoader is only built, with settingsComponent and setItemImage, when
        // there is avatar text to load.
        if (AppPreferences.getUserProfile(getContext()).avatar != null && !AppPreferences.getUserProfile(getContext()).avatar.equals("")) {
            new ImageLoader(this.settingsComponent, this.binding.setItemImage, getContext()).load(AppPreferences.getUserProfile(getContext()).avatar);
        }
        // Chains viewModel.serviceSubject through SettingsCgmServiceMapper and
        // SensorStatusConsumer, both built with this fragment, with AndroidSchedulers.mainThread()
        // passed between them. The result is added to disposables so onPause ends it.
        this.disposables.add(this.viewModel.serviceSubject.t(new SettingsCgmServiceMapper(this)).n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).q(new SensorStatusConsumer(this), h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));
        // Cleared after the service subscription is made; from here on a stop tap goes through the
        // status switch until something sets the flag again.
        this.resetPending = false;
        // Same shape for sensorStatusSubject: its values pass ThresholdFilter.INSTANCE before
        // reaching a ProgressConsumer built with this fragment, with the main-thread scheduler
        // passed between them.
        this.disposables.add(this.sensorStatusSubject.t(ThresholdFilter.INSTANCE).n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).q(new ProgressConsumer(this), h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));
        // Three-way decision: a null cgmService gives a toast, a pending reset runs
        // resetTransmitter, and otherwise the ordinal of sensorStatus picks the action. Because
        // onPause resets sensorStatus to UNKNOWN, a tap before a fresh status has arrived is
        // decided by UNKNOWN's ordinal.
        this.binding.stopTransmitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SettingsFragment.this.cgmService == null) {
                    Toast.makeText(SettingsFragment.this.getContext(), "Error, please force-stop the app", Toast.LENGTH_SHORT).show();
                } else if (SettingsFragment.this.resetPending) {
                    SettingsFragment.this.resetTransmitter();
                } else {
                    // Branches on the ordinal of the current sensor status
                    switch (SettingsFragment.this.sensorStatus.ordinal()) {
                        // Ordinals 15 and 2 run the same checks in the same order. An empty sensor
                        // id wins over an empty transmitter id, so with both missing only the
                        // no-sensor dialog shows. The third check tests for SENSOR_DUE_TO here and
                        // STOPPED under ordinal 2; any other status gets the still-running dialog.
                        case 15:
                            // getString falls back to "" for a missing key, so an absent sensor id
                            // counts as empty, exactly like an empty stored one.
                            if (AppPreferences.getString(SettingsFragment.this.getContext(), "sensor_id__key", "").isEmpty()) {
                                // These warning dialogs use the default theme, unlike the stop
                                // warning that passes R.style.AlertDialogTheme, and this code
                                // attaches no button handlers to them.
                                e.b.c.j_2.a aVar = new e.b.c.j_2.a(SettingsFragment.this.getContext());
                                aVar.c(R.string.info_warning_title);
                                aVar.a(R.string.info_warning_no_sensor);
                                aVar.e();
                                return;
                            } else if (AppPreferences.getString(SettingsFragment.this.getContext(), "transmitter_id_key", "").isEmpty()) {
                                e.b.c.j_2.a aVar2 = new e.b.c.j_2.a(SettingsFragment.this.getContext());
                                aVar2.c(R.string.info_warning_title);
                                aVar2.a(R.string.info_warning_no_transmitter);
                                aVar2.e();
                                return;
                            } else if (SettingsFragment.this.sensorStatus == CGMService.SensorStatus.SENSOR_DUE_TO) {
                                AppPreferences.remove(SettingsFragment.this.getContext(), "sensor_id__key");
                                NavHostFragment.findNavController(SettingsFragment.this).navigate(R.id.info_to_sensor_id, null, null);
                                return;
                            } else {
                                e.b.c.j_2.a aVar3 = new e.b.c.j_2.a(SettingsFragment.this.getContext());
                                aVar3.c(R.string.info_warning_title);
                                aVar3.a(R.string.info_warning_still_running);
                                aVar3.e();
                                return;
                            }
                        // Ordinals 3 to 7 skip the id checks and go straight to the confirmation
                        // dialog, whose OK button is handled by SettingsResetClickListener.
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            SettingsFragment.showStopTransmitterWarning(SettingsFragment.this);
                            return;
                        // Mirror of ordinal 15, with STOPPED as the only status that lets the user
                        // drop the sensor id and go on to enter a new one.
                        case 2:
                            if (AppPreferences.getString(SettingsFragment.this.getContext(), "sensor_id__key", "").isEmpty()) {
                                e.b.c.j_2.a aVar4 = new e.b.c.j_2.a(SettingsFragment.this.getContext());
                                aVar4.c(R.string.info_warning_title);
                                aVar4.a(R.string.info_warning_no_sensor);
                                aVar4.e();
                                return;
                            } else if (AppPreferences.getString(SettingsFragment.this.getContext(), "transmitter_id_key", "").isEmpty()) {
                                e.b.c.j_2.a aVar5 = new e.b.c.j_2.a(SettingsFragment.this.getContext());
                                aVar5.c(R.string.info_warning_title);
                                aVar5.a(R.string.info_warning_no_transmitter);
                                aVar5.e();
                                return;
                            } else if (SettingsFragment.this.sensorStatus == CGMService.SensorStatus.STOPPED) {
                                AppPreferences.remove(SettingsFragment.this.getContext(), "sensor_id__key");
                                NavHostFragment.findNavController(SettingsFragment.this).navigate(R.id.info_to_sensor_id, null, null);
                                return;
                            } else {
                                e.b.c.j_2.a aVar6 = new e.b.c.j_2.a(SettingsFragment.this.getContext());
                                aVar6.c(R.string.info_warning_title);
                                aVar6.a(R.string.info_warning_still_running);
                                aVar6.e();
                                return;
                            }
                        // Any other ordinal makes the tap do nothing and shows no message.
                        default:
                            return;
                    }
                }
            }
        });
        // Restart needs no checks: unlike the stop button it does not test cgmService or
        // resetPending, and it calls restartComms on the view model directly.
        this.binding.restartCommsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsFragment.this.viewModel.restartComms();
            }
        });
    }

    /**
     * Fills the screen from stored settings before attaching listeners. The checkboxes and switch
     * get their states before their change listeners are set further down, so those setChecked
     * calls do not trigger saveSettings.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Builds the ApiService that onResume's ImageLoader needs. The cast requires
        // MyApplication.instance.transmitterManager to implement ApiServiceProvider; otherwise a
        // ClassCastException is thrown here.
        this.settingsComponent = ((ApiServiceProvider) MyApplication.instance.transmitterManager).createApiService();
        // This object becomes the single copy that every listener below edits in place.
        this.patientSettings = AppPreferences.getPatientSettings(getContext());
        // threshold0Value to threshold3Value show urgentLowThreshold, lowThreshold, highThreshold
        // and highThresholdAlarm, in the same order the range bar callback writes them. Each is
        // formatted by GlucoseFormatter with formatWithUnit(true).
        this.binding.threshold0Value.setText(new GlucoseFormatter(getContext(), this.patientSettings.urgentLowThreshold).formatWithUnit(true));
        this.binding.threshold1Value.setText(new GlucoseFormatter(getContext(), this.patientSettings.lowThreshold).formatWithUnit(true));
        this.binding.threshold2Value.setText(new GlucoseFormatter(getContext(), this.patientSettings.highThreshold).formatWithUnit(true));
        this.binding.threshold3Value.setText(new GlucoseFormatter(getContext(), this.patientSettings.highThresholdAlarm).formatWithUnit(true));
        Calendar calendar = Calendar.getInstance();
        TextView textView = this.binding.copyrightLable;
        Object[] objArr = new Object[1];
        objArr[0] = Integer.valueOf(calendar.get(1));
        textView.setText(getString(R.string.copy_right_text, objArr));
        // Taps on the thresholds container go to a SettingsToggleClickListener built with this
        // fragment.
        this.binding.thresholdsContainer.setOnClickListener(new SettingsToggleClickListener(this));
        // The version label formats app_version_number with a fixed version string and the number
        // 6 turned into text; neither value is read from the package.
        this.binding.appVersionLable.setText(getString(R.string.app_version_number, new Object[]{"1.1.0", String.valueOf(6)}));
        this.binding.rangeBar.setIcons(R.drawable.alarms_icon, R.drawable.ic_seek_bar_indicator_24dp, R.drawable.alarms_icon, R.drawable.alarms_icon_grey);
        // The bar gets two arrays of five values. setInitialValues takes fixed numbers, and
        // setInitialValues1 takes the four stored thresholds followed by a fixed 22.2. The
        // callback below reads back only the first four positions.
        this.binding.rangeBar.setInitialValues(new float[]{0.0f, 5.6f, 6.7f, 22.2f, 22.2f});
        this.binding.rangeBar.setInitialValues1(new float[]{(float) this.patientSettings.urgentLowThreshold, (float) this.patientSettings.lowThreshold, (float) this.patientSettings.highThreshold, (float) this.patientSettings.highThresholdAlarm, 22.2f});
        // Writes the first four pointer values into the shared settings in place, saves them, then
        // rewrites the labels. Example: values {3.1, 3.9, 10.0, 13.9, 22.2} set urgentLowThreshold
        // 3.1, lowThreshold 3.9, highThreshold 10.0 and highThresholdAlarm 13.9, and the fifth
        // entry is not read.
        this.binding.rangeBar.setOnValuesChangedCallback(new MultiPointerRangeBar.OnValuesChangedCallback() {
            @Override
            public void onValuesChanged(float[] values) {
                PatientSettings settings = SettingsFragment.this.patientSettings;
                settings.urgentLowThreshold = values[0];
                settings.lowThreshold = values[1];
                settings.highThreshold = values[2];
                settings.highThresholdAlarm = values[3];
                SettingsFragment.this.saveSettings(settings);
                // The labels show the saved targets, as UnitsChangeListener rebuilds them.
                SettingsFragment.this.binding.threshold0Value.setText(new GlucoseFormatter(getContext(), settings.urgentLowThreshold).formatWithUnit(true));
                SettingsFragment.this.binding.threshold1Value.setText(new GlucoseFormatter(getContext(), settings.lowThreshold).formatWithUnit(true));
                SettingsFragment.this.binding.threshold2Value.setText(new GlucoseFormatter(getContext(), settings.highThreshold).formatWithUnit(true));
                SettingsFragment.this.binding.threshold3Value.setText(new GlucoseFormatter(getContext(), settings.highThresholdAlarm).formatWithUnit(true));
            }
        });
        // unitsOfMeasure 0 gives the mmol_L resource; any other value, 1 or otherwise, gives
        // mg_dL.
        String mmol_L = this.patientSettings.unitsOfMeasure == 0 ? getString(R.string.mmol_L) : getString(R.string.mg_dL);
        // The title first gets an empty unit argument. It is refilled with the unit below, except
        // when unit_set_enable is on and unit_setting_statue is off.
        this.binding.unitsTitle.setText(getString(R.string.units_of_measure_title, new Object[]{""}));
        // unit_set_enable, default false, selects the layout. True keeps thresholds and units and
        // shows the alarm groups while hiding the transmitter, restart, export and alerts entries.
        // False hides the range bar, thresholds, units and alarm groups and shows the transmitter,
        // alerts and export entries.
        if (AppPreferences.getBoolean(getContext(), "unit_set_enable", false)) {
            // unitsBottomTitle gets an empty error and is made visible; it stays that way unless
            // the nested check below hides it.
            this.binding.unitsBottomTitle.setError("");
            this.binding.unitsBottomTitle.setVisibility(View.VISIBLE);
            // alarmsEnabled, alarmsSoundEnabled and alarmsVibrateEnabled are ints where only 1
            // means checked; 0 or any other value leaves the control unchecked.
            this.binding.alarmSoundSwitch.setChecked(this.patientSettings.alarmsEnabled == 1);
            this.binding.noteSoundCheckBox.setChecked(this.patientSettings.alarmsSoundEnabled == 1);
            this.binding.noteVibrateCheckBox.setChecked(this.patientSettings.alarmsVibrateEnabled == 1);
            // With unit_setting_statue set, the unit is shown and preselected and unitsBottomTitle is
            // hidden; otherwise unitsBottomTitle stays visible.
            if (AppPreferences.getBoolean(getContext(), "unit_setting_statue", false)) {
                this.binding.unitsTitle.setText(getString(R.string.units_of_measure_title, new Object[]{mmol_L}));
                // The radio choice follows the unit string, not unitsOfMeasure directly: a string
                // equal to the mmol_L resource picks radio_mmol, and anything else picks radio_mg.
                this.binding.unitRadioGroup.check(!mmol_L.equals(getString(R.string.mmol_L)) ? R.id.radio_mg : R.id.radio_mmol);
                this.binding.unitsBottomTitle.setVisibility(View.GONE);
            }
            // This mode hides the transmitter, restart, export and alerts entries, so the stop
            // handler wired in onResume cannot be reached from it.
            this.binding.stopTransmitter.setVisibility(View.GONE);
            this.binding.restartCommsButton.setVisibility(View.GONE);
            this.binding.tranmitterandSensorTitle.setVisibility(View.GONE);
            this.binding.exportDataSettingsTitle.setVisibility(View.GONE);
            this.binding.alertsSettingTitle.setVisibility(View.GONE);
            this.binding.alarmSoundSwitchGroup.setVisibility(View.VISIBLE);
            this.binding.alarmSoundVibrateCheckboxGroup.setVisibility(View.VISIBLE);
            // Copies the hi/lo thresholds and unit into the local table every time the screen is
            // built in this mode, using the settings just loaded rather than any later edits.
            syncHiLoUnitToDb(getContext(), this.patientSettings);
        } else {
            // Here the unit is written into the title and the radio group is set, but both the
            // title and the group are hidden a few lines down, together with the range bar and the
            // thresholds.
            this.binding.unitsTitle.setText(getString(R.string.units_of_measure_title, new Object[]{mmol_L}));
            this.binding.unitRadioGroup.check(!mmol_L.equals(getString(R.string.mmol_L)) ? R.id.radio_mg : R.id.radio_mmol);
            this.binding.unitsBottomTitle.setVisibility(View.GONE);
            this.binding.stopTransmitter.setVisibility(View.VISIBLE);
            this.binding.restartCommsButton.setVisibility(View.VISIBLE);
            this.binding.tranmitterandSensorTitle.setVisibility(View.VISIBLE);
            this.binding.rangeBar.setVisibility(View.GONE);
            this.binding.thresholdsContainer.setVisibility(View.GONE);
            this.binding.alarmSoundSwitchGroup.setVisibility(View.GONE);
            this.binding.alarmSoundVibrateCheckboxGroup.setVisibility(View.GONE);
            this.binding.alertsSettingTitle.setVisibility(View.VISIBLE);
            this.binding.unitsTitle.setVisibility(View.GONE);
            this.binding.unitRadioGroup.setVisibility(View.GONE);
            this.binding.exportDataSettingsTitle.setVisibility(View.VISIBLE);
            // The same export listener is set again after this branch with the same destination,
            // so the later one is the listener that stays.
            this.binding.exportDataSettingsTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigation.findNavController(SettingsFragment.this.getActivity(), R.id.exportDataSettingsTitle).navigate(R.id.go_to_wear_his_record, null, null);
                }
            });
        }
        // The alerts and transmitter entries look up the NavController from the activity through
        // the clicked entry's own id, then navigate to go_to_all_alert_setting and
        // go_to_transmitter_sensor.
        this.binding.alertsSettingTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(SettingsFragment.this.getActivity(), R.id.alertsSettingTitle).navigate(R.id.go_to_all_alert_setting, null, null);
            }
        });
        this.binding.tranmitterandSensorTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(SettingsFragment.this.getActivity(), R.id.tranmitterandSensorTitle).navigate(R.id.go_to_transmitter_sensor, null, null);
            }
        });
        // Visibility codes 0 and 8 are View.VISIBLE and View.GONE. The radio group is shown, and
        // the group and both buttons are enabled and clickable, only when unit_set_enable is true;
        // when it is false this repeats the GONE set in the branch above.
        this.binding.unitRadioGroup.setVisibility(AppPreferences.getBoolean(getContext(), "unit_set_enable", false) ? 0 : 8);
        this.binding.radioMmol.setEnabled(AppPreferences.getBoolean(getContext(), "unit_set_enable", false));
        this.binding.radioMg.setEnabled(AppPreferences.getBoolean(getContext(), "unit_set_enable", false));
        this.binding.unitRadioGroup.setEnabled(AppPreferences.getBoolean(getContext(), "unit_set_enable", false));
        this.binding.unitRadioGroup.setClickable(AppPreferences.getBoolean(getContext(), "unit_set_enable", false));
        // Each checkbox maps its checked state to 1 or 0 on the shared settings and saves the
        // whole object. For example, unticking vibrate stores alarmsVibrateEnabled 0 and sends the
        // current thresholds, unit and other alarm flags along with it.
        this.binding.noteSoundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                int i;
                PatientSettings settings = SettingsFragment.this.patientSettings;
                if (z) {
                    i = 1;
                } else {
                    i = 0;
                }
                settings.alarmsSoundEnabled = i;
                SettingsFragment.this.saveSettings(SettingsFragment.this.patientSettings);
            }
        });
        // Same mapping for the master alarm switch, into alarmsEnabled.
        this.binding.alarmSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                SettingsFragment.this.patientSettings.alarmsEnabled = z ? 1 : 0;
                SettingsFragment.this.saveSettings(SettingsFragment.this.patientSettings);
            }
        });
        this.binding.noteVibrateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                int i;
                PatientSettings settings = SettingsFragment.this.patientSettings;
                if (z) {
                    i = 1;
                } else {
                    i = 0;
                }
                settings.alarmsVibrateEnabled = i;
                SettingsFragment.this.saveSettings(SettingsFragment.this.patientSettings);
            }
        });
        // Unit changes go through a UnitsChangeListener and taps on the units title through a
        // UnitTitleClickListener, both built with this fragment.
        this.binding.unitsTitle.setOnClickListener(new UnitTitleClickListener(this));
        this.binding.unitRadioGroup.setOnCheckedChangeListener(new UnitsChangeListener(this));
        this.binding.exportDataSettingsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(SettingsFragment.this.getActivity(), R.id.exportDataSettingsTitle).navigate(R.id.go_to_wear_his_record, null, null);
            }
        });
        // Export stays hidden when unit_set_enable is on and visible otherwise, matching what the
        // branch above set.
        this.binding.exportDataSettingsTitle.setVisibility(AppPreferences.getBoolean(getContext(), "unit_set_enable", false) ? 8 : 0);
        // The user info title and the person row use two different listener classes,
        // SettingsUserInfoClickListener and UserInfoClickListener.
        this.binding.userInfoTitle.setOnClickListener(new SettingsUserInfoClickListener(this));
        this.binding.personInfoLayout.setOnClickListener(new UserInfoClickListener(this));
        this.binding.aboutApp.setOnClickListener(new AboutAppClickListener(this));
        // The OTA group is hidden in both modes; onActivityResult still updates its buttons when a
        // file comes back.
        this.binding.otaGroup.setVisibility(View.GONE);
        // Name and email come from the stored profile each time the view is created, while the
        // avatar is only loaded later, in onResume.
        this.binding.setNameTxt.setText(AppPreferences.getUserProfile(getContext()).fullName);
        this.binding.setEmailTxt.setText(AppPreferences.getUserProfile(getContext()).email);
        this.binding.ivQrCode.setOnClickListener(new QrCodeClickListener(this));
        // Unlike the other entries, this listener finds the NavController from the clicked view
        // itself rather than through the activity and an id.
        this.binding.userFocusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(view).navigate(R.id.action_set_to_noty_message_fragment, null, null);
            }
        });
    }

    /**
     * Runs a read followed by a write on AsyncTask's shared serial executor, so the caller is
     * never blocked and two calls run one after the other. patientSettings2 is captured by
     * reference, so its fields are read when the task runs, not when it is queued, and edits made
     * in between are included.
     */
    public final void syncHiLoUnitToDb(final Context context, final PatientSettings patientSettings2) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The cast requires bgReadingHiLoUnitDao() to return a BgReadingHiLoUnitDaoImpl,
                // because its database and adapter fields are used directly. assertNotMainThread
                // throws if this code runs on the main thread, which running inside AsyncTask
                // avoids.
                BgReadingHiLoUnitDaoImpl dao = (BgReadingHiLoUnitDaoImpl) InfinovoDb.getInstance(context).bgReadingHiLoUnitDao();
                // Selects every row of bg_readings_high_low_unit_table, but only the first row the
                // cursor returns is read; any further rows are left untouched.
                e.v.i_2 query = e.v.i_2.e("SELECT * from bg_readings_high_low_unit_table", 0);
                dao.database.assertNotMainThread();
                Cursor cursor = e.v.q.b.b(dao.database, query, false);
                BgreadingHiLoUnitModel existingModel;
                try {
                    // Column positions are looked up by name once, before the cursor moves, and
                    // then used for the six getters; dbId, unitsOfMeasure and synced are read as
                    // int and the three thresholds as double.
                    int dbIdIndex = e.p.c0.a.j(cursor, "dbId");
                    int highThresholdIndex = e.p.c0.a.j(cursor, "highThreshold");
                    int lowThresholdIndex = e.p.c0.a.j(cursor, "lowThreshold");
                    int highAlarmValueIndex = e.p.c0.a.j(cursor, "highAlarmValue");
                    int unitsOfMeasureIndex = e.p.c0.a.j(cursor, "unitsOfMeasure");
                    int syncedIndex = e.p.c0.a.j(cursor, "synced");
                    // An empty table leaves existingModel null, which leads to the insert path.
                    if (cursor.moveToFirst()) {
                        existingModel = new BgreadingHiLoUnitModel();
                        existingModel.dbId = cursor.getInt(dbIdIndex);
                        existingModel.highThreshold = cursor.getDouble(highThresholdIndex);
                        existingModel.lowThreshold = cursor.getDouble(lowThresholdIndex);
                        existingModel.highAlarmValue = cursor.getDouble(highAlarmValueIndex);
                        existingModel.unitsOfMeasure = cursor.getInt(unitsOfMeasureIndex);
                        existingModel.synced = cursor.getInt(syncedIndex);
                    } else {
                        existingModel = null;
                    }
                } finally {
                    // The cursor is closed and the query released even if reading a column throws.
                    cursor.close();
                    query.p();
                }
                // A found row is updated in place (the update goes by its dbId) with the new values;
                // with none, the first row is inserted. In both paths synced is 0.
                if (existingModel != null) {
                    // Only dbId is taken from the existing row; all of its other stored values are
                    // replaced, and urgentLowThreshold is not copied.
                    BgreadingHiLoUnitModel bgreadingHiLoUnitModel2 = new BgreadingHiLoUnitModel();
                    bgreadingHiLoUnitModel2.dbId = existingModel.dbId;
                    bgreadingHiLoUnitModel2.highThreshold = patientSettings2.highThreshold;
                    bgreadingHiLoUnitModel2.lowThreshold = patientSettings2.lowThreshold;
                    bgreadingHiLoUnitModel2.unitsOfMeasure = patientSettings2.unitsOfMeasure;
                    bgreadingHiLoUnitModel2.synced = 0;
                    bgreadingHiLoUnitModel2.highAlarmValue = patientSettings2.highThresholdAlarm;
                    BgReadingHiLoUnitDaoImpl updateDao = (BgReadingHiLoUnitDaoImpl) InfinovoDb.getInstance(context).bgReadingHiLoUnitDao();
                    updateDao.database.assertNotMainThread();
                    // The update runs in a transaction that is marked successful only after the
                    // adapter call returns. If that call throws, endTransaction in the finally
                    // block ends it without the mark, so nothing is committed.
                    updateDao.database.beginTransaction();
                    try {
                        updateDao.updateAdapter.e(bgreadingHiLoUnitModel2);
                        updateDao.database.setTransactionSuccessful();
                    } finally {
                        updateDao.database.endTransaction();
                    }
                } else {
                    // The new row gets no dbId, so it keeps whatever default the model gives it
                    // when it is handed to the insertion adapter.
                    BgreadingHiLoUnitModel bgreadingHiLoUnitModel3 = new BgreadingHiLoUnitModel();
                    bgreadingHiLoUnitModel3.highThreshold = patientSettings2.highThreshold;
                    bgreadingHiLoUnitModel3.lowThreshold = patientSettings2.lowThreshold;
                    bgreadingHiLoUnitModel3.unitsOfMeasure = patientSettings2.unitsOfMeasure;
                    bgreadingHiLoUnitModel3.synced = 0;
                    bgreadingHiLoUnitModel3.highAlarmValue = patientSettings2.highThresholdAlarm;
                    BgReadingHiLoUnitDaoImpl insertDao = (BgReadingHiLoUnitDaoImpl) InfinovoDb.getInstance(context).bgReadingHiLoUnitDao();
                    insertDao.database.assertNotMainThread();
                    // Same transaction pattern as the update path: the insert is committed only if
                    // the adapter call returns normally.
                    insertDao.database.beginTransaction();
                    try {
                        insertDao.insertionAdapter.f(bgreadingHiLoUnitModel3);
                        insertDao.database.setTransactionSuccessful();
                    } finally {
                        insertDao.database.endTransaction();
                    }
                }
                // After either write, Boolean.TRUE is posted on the default EventBus and a
                // one-time WorkerUpdateRecord job is queued. Both happen only if the write did not
                // throw, because an exception ends run before these lines.
                org.greenrobot.eventbus.EventBus.getDefault().post(Boolean.TRUE);
                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(WorkerUpdateRecord.class).build();
                WorkManager.getInstance().enqueue(workRequest);
            }
        });
    }

    /**
     * Gets the CgmViewModel scoped to the host activity, so other fragments of the same activity
     * that ask the same way share this instance; getActivity() must be non-null at this point.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.viewModel = new ViewModelProvider(getActivity()).get(CgmViewModel.class);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Handles only request code 2353 with RESULT_OK (-1); other codes and cancelled results
        // fall through straight to super.
        if (i == 2353 && i2 == -1) {
            // A missing intent or a missing data URI disables initOtaButton and restores its text
            // to "Init OTA".
            if (intent == null || intent.getData() == null) {
                Toast.makeText(getContext(), "Invalid file", Toast.LENGTH_SHORT).show();
                this.binding.initOtaButton.setEnabled(false);
                this.binding.initOtaButton.setText("Init OTA");
            } else {
                intent.getData();
                // Only the last segment of the URI's path is kept as the file name.
                this.fileName = new File(intent.getData().getPath()).getName();
                // find() takes the first run of digits, dot, digits, dot, digits anywhere in the
                // name: "fw_2.3.14.bin" yields "2.3.14", and the button then reads "Init OTA
                // (v2.3.14)". Every digit run may be empty, so a name with two dots in a row, such
                // as "fw..bin", matches "..", while "fw.bin" has no match and is rejected.
                Matcher matcher = Pattern.compile("([0-9]*\\.[0-9]*\\.[0-9]*)").matcher(this.fileName);
                if (matcher.find()) {
                    this.otaVersion = matcher.group(1);
                    this.binding.filePickButton.setText(this.fileName);
                    this.binding.initOtaButton.setEnabled(true);
                    this.binding.initOtaButton.setText(ReadingHelper.newBuilder("Init OTA (v").append(this.otaVersion).append(")").toString());
                } else {
                    Toast.makeText(getContext(), "Invalid file", Toast.LENGTH_SHORT).show();
                    this.binding.initOtaButton.setEnabled(false);
                    this.binding.initOtaButton.setText("Init OTA");
                }
            }
        }
        // super runs for every result after this handling, so other request codes still reach the
        // base class.
        super.onActivityResult(i, i2, intent);
    }

    /**
     * Clearing disposables ends both onResume subscriptions while keeping the container usable for
     * the next resume. Resetting sensorStatus to UNKNOWN means a stop tap before fresh data
     * arrives is decided by UNKNOWN's ordinal.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.disposables.clear();
        this.sensorStatus = CGMService.SensorStatus.UNKNOWN;
    }
}
