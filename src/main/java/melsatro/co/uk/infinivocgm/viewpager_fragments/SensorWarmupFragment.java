/*
 * Shows the sensor warmup countdown, either in the startup sequence or inside the home screen,
 * with the destination ID choosing the theme and the go-home button. In onViewCreated, a callback
 * taking a Long reads the session start and intervals from preferences on each tick and feeds them
 * to ReadingHelper.computeEndTime. It then updates the end-time label, the progress ring and the
 * remaining-time text, and when the end is reached it leaves warmup. onResume passes
 * navViewModel.serviceSubject, CGMService::sensorStatusOf and a SensorStatusConsumer2 into a chain
 * held in statusDisposables and cleared in onPause. The handler keeps a tick count and owns one
 * java.util.Timer running a WarmupTimerTask. Message 100, which onDestroyView sends, stops that
 * timer.
 */
package melsatro.co.uk.infinivocgm.viewpager_fragments;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.main_fragments.MainHomeFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import app.sensor.listeners.WarmupTimerTask;
import app.sensor.listeners.SensorStatusConsumer2;
import app.cgm.shared.core.storage.prefs.PrefUtils;
import app.ui.binding.CircularProgressBinding;
import app.callbacks.CgmViewModel;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.infinovo.china.android.R;

import app.util.ReadingHelper;

import h.a.g_2;
import h.a.r.e_2;
import h.a.s.b.a;

import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class SensorWarmupFragment extends Fragment {

    public CompositeDisposable disposables;
    public CgmViewModel navViewModel;
    /**
     * Raised by handler messages 0 to 60 and set back to 0 by a 1001 that brings a new status, or
     * by the exit branch.
     */
    public int elapsedTicks = 0;
    /**
     * currentStatus is public and never assigned here. lastStatus holds the status seen at the
     * previous 1001, so the tick count resets only when the status changes.
     */
    public CGMService.SensorStatus lastStatus, currentStatus;
    /**
     * Filled in onViewCreated and compared with R.id.sensor_warmup_startup to choose the button's
     * visibility, where the tick callback goes at the end, and what the handler's exit branch
     * does.
     */
    public int navDestinationId;
    /**
     * The handler cancels and nulls both fields before making new ones, so at most one timer and
     * task pair is live.
     */
    public Timer warmupTimer;
    public TimerTask warmupTask;
    public CircularProgressBinding binding;
    private CompositeDisposable statusDisposables;

    /**
     * The handler dispatches on msg.what. Values up to 60, negatives included, count a tick. 100
     * stops the timer. 1001 restarts the timer. Every other value (61 to 99, 101 to 1000, or above
     * 1001) stops the timer and runs the exit logic.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what <= 60) {
                elapsedTicks++;
            } else if (msg.what == 100) {
                if (warmupTask != null) {
                    warmupTask.cancel();
                    warmupTask = null;
                }
                if (warmupTimer != null) {
                    warmupTimer.cancel();
                    warmupTimer = null;
                }
            } else if (msg.what == 1001) {
                // reset the tick count when the sensor status has changed
                if ((lastStatus == null) || (lastStatus != currentStatus)) {
                    elapsedTicks = 0;
                }
                // Example: two 1001 messages in a row with the same status reset the count only on
                // the first, so ticks keep adding up while the status holds.
                lastStatus = currentStatus;

                if (warmupTask != null) {
                    warmupTask.cancel();
                    warmupTask = null;
                }
                if (warmupTimer != null) {
                    warmupTimer.cancel();
                    warmupTimer = null;
                }

                // A java.util.Timer or TimerTask that has been cancelled cannot be scheduled
                // again, so new instances are made after the old pair is cancelled above.
                warmupTask = new WarmupTimerTask(SensorWarmupFragment.this);
                warmupTimer = new Timer();
                // run the task every second, starting after one second
                warmupTimer.schedule(SensorWarmupFragment.this.warmupTask, 1000, 1000);
            } else {
                if (warmupTask != null) {
                    warmupTask.cancel();
                    warmupTask = null;
                }
                if (warmupTimer != null) {
                    warmupTimer.cancel();
                    warmupTimer = null;
                }
                // Once more1Minutes is stored (the prompt was shown), nothing below runs, including the tick reset and the
                // superclass call.
                if (getActivity() != null && PrefUtils.getBoolean(getActivity(), "more1Minutes", false)) {
                    return;
                }
                if (SensorWarmupFragment.this.getActivity() != null) {
                    // The flag is written before any navigation, so a later exit code returns at
                    // the check above without navigating again.
                    PrefUtils.putBoolean(SensorWarmupFragment.this.getActivity(), "more1Minutes", true);
                }

                // in the startup sequence navigate to the home screen
                if (SensorWarmupFragment.this.navDestinationId == R.id.sensor_warmup_startup) {
                    // In the startup sequence the exit goes to home. Under a MainHomeFragment
                    // parent, the parent's sensorStatus is set to UNKNOWN before the service is
                    // pushed again. Anywhere else, only the preference and the tick reset take
                    // effect.
                    NavHostFragment.findNavController(SensorWarmupFragment.this).navigate(R.id.sensor_warmup_to_home, null, null);
                } else if (SensorWarmupFragment.this.getParentFragment() instanceof MainHomeFragment) {
                    ((MainHomeFragment) SensorWarmupFragment.this.getParentFragment()).sensorStatus = CGMService.SensorStatus.UNKNOWN;

                    // otherwise re-emit the current service
                    navViewModel.serviceSubject.onNext(navViewModel.service);
                }

                elapsedTicks = 0;
            }
            // Skipped only by the early return above; every other branch ends here.
            super.handleMessage(msg);

        }
    };

    {
        disposables = new CompositeDisposable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater slotInflater;
        // The same destination check as onViewCreated, made here because the inflater must be
        // chosen before the view exists. Outside startup, the fragment's own inflater keeps the
        // app theme.
        if (NavHostFragment.findNavController(this).getCurrentDestination().getId() == R.id.sensor_warmup_startup) {
            // make sure the startup style layout is set
            slotInflater = inflater.cloneInContext(new ContextThemeWrapper(this.getActivity(), R.style.StartupStyle));
        } else {
            slotInflater = this.getLayoutInflater();
        }

        View rootView = slotInflater
                .inflate(R.layout.sensor_warmup_fragment_layout, null, false);

        TextView caliAlertText = rootView.findViewById(R.id.cali_alert_text);
        TextView connectionStatus = rootView.findViewById(R.id.connection_status);
        Button goHomescreen = rootView.findViewById(R.id.go_to_homescreen);
        ImageView logoImage = rootView.findViewById(R.id.logo_image);
        TextView minutesLeftBig = rootView.findViewById(R.id.minutes_left_big);
        TextView transmitterIdLabel = rootView.findViewById(R.id.transmitter_id_label);
        TextView transmitterIdTitle = rootView.findViewById(R.id.transmitter_id_title);
        CircularProgressBar warmupProgress = rootView.findViewById(R.id.warmup_progress);

        // every view of the layout is required
        int missingId;
        if (caliAlertText == null) {
            missingId = R.id.cali_alert_text;
        } else if (connectionStatus == null) {
            missingId = R.id.connection_status;
        } else if (goHomescreen == null) {
            missingId = R.id.go_to_homescreen;
        } else if (logoImage == null) {
            missingId = R.id.logo_image;
        } else if (minutesLeftBig == null) {
            missingId = R.id.minutes_left_big;
        } else if (transmitterIdLabel == null) {
            missingId = R.id.transmitter_id_label;
        } else if (transmitterIdTitle == null) {
            missingId = R.id.transmitter_id_title;
        } else if (warmupProgress == null) {
            missingId = R.id.warmup_progress;
        } else {
            // The layout root must be a ConstraintLayout for this cast to succeed.
            binding = new CircularProgressBinding((ConstraintLayout) rootView, caliAlertText, connectionStatus, goHomescreen,
                    logoImage,minutesLeftBig, transmitterIdLabel, transmitterIdTitle, warmupProgress);

            return rootView;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // whenever the view is shown, observe the sensor status of the service on the main thread

        this.statusDisposables = new CompositeDisposable();
        // statusDisposables is rebuilt on every resume, so a status chain cleared in onPause is
        // replaced by a new one.
        this.statusDisposables.add(
                this.navViewModel.serviceSubject
                        .i(CGMService::sensorStatusOf)
                        .n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .q(new SensorStatusConsumer2(this),a.e,a.c_4,a.d));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause that comes before any resume has created the container.
        if (this.statusDisposables != null) {
            this.statusDisposables.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // this fragment may be shown as part of the home menu
        // or as part of the startup sequence
        // find out which fragment we are instantiated in
        this.navDestinationId = NavHostFragment.findNavController(this).getCurrentDestination().getId();

        final Button goToHomescreenButton = view.findViewById(R.id.go_to_homescreen);
        // INVISIBLE hides the button yet keeps its space, so the layout stays the same in both
        // contexts.
        goToHomescreenButton.setVisibility((this.navDestinationId == R.id.sensor_warmup_startup) ? View.VISIBLE : View.INVISIBLE);
        goToHomescreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The home destination receives isFromWarmup = true, marking this as the warmup
                // screen's own route to home.
                bundle.putBoolean("isFromWarmup", true);

                NavHostFragment.findNavController(SensorWarmupFragment.this).navigate(R.id.sensor_warmup_to_home, bundle, null);
            }
        });

        this.disposables.add(
                g_2.k(1, 1, TimeUnit.SECONDS, h.a.v.a.b)
                        .o(0L)
                        .n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .q(
                                new e_2<Long>() {
                                    @Override
                                    public void accept(Long tick) {
                                        // polarity_progress_ing is written true on every tick, so
                                        // the false written at the end lasts only until the next
                                        // tick, if another one runs.
                                        PrefUtils.putBoolean(SensorWarmupFragment.this.getContext(), "polarity_progress_ing", true);

                                        // calculate remaining progress, update progress bar accordingly
                                        long secondCount = PrefUtils.getLong(SensorWarmupFragment.this.getContext(), "communication_interval", 0);
                                        long measurementInterval = PrefUtils.getLong(SensorWarmupFragment.this.getContext(), "current_measurement_interval", 0);
                                        long sessionStart = PrefUtils.getLong(SensorWarmupFragment.this.getContext(), "session_start_time", 0);
                                        long warmupDurationOfLED = 60;

                                        long durationOfEMSensor = 42;

                                        // endTime is used as seconds: it is converted with
                                        // TimeUnit.SECONDS, and the code compares it with
                                        // nowSeconds.
                                        long endTime = ReadingHelper.computeEndTime(secondCount,
                                                warmupDurationOfLED,
                                                measurementInterval,
                                                measurementInterval * (durationOfEMSensor + secondCount),
                                                sessionStart);

                                        // in minutes
                                        long remainingMinutes = TimeUnit.SECONDS.toMinutes(endTime);
                                        long nowMinutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis());
                                        long nowSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                        long startMinutes = TimeUnit.SECONDS.toMinutes(sessionStart);

                                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                                        // SimpleDateFormat uses the device's default time zone, so
                                        // the label shows the local clock time of the end.
                                        String formattedEstimation = sdf.format(new Date(TimeUnit.SECONDS.toMillis(endTime)));

                                        binding.titleText.setText(formattedEstimation);

                                        binding.progressRing.setAnimateProgress(true);
                                        binding.progressRing.setMaximum(remainingMinutes - startMinutes);

                                        binding.progressRing.setProgress(nowMinutes - startMinutes);
                                        // Example: at now = 1,003,550 s, nowMinutes is 16725, so
                                        // minutesLeft is 1. That is below 2, so the seconds text
                                        // shows 1,003,600 minus 1,003,550, which is 50.
                                        long minutesLeft = remainingMinutes - nowMinutes;
                                        if (minutesLeft < 0) {
                                            minutesLeft = 0;
                                        }
                                        if (minutesLeft < 2) {
                                            long secondsLeft = endTime - nowSeconds;
                                            // Once the end has passed, minutesLeft is clamped to 0
                                            // and secondsLeft falls back to it, so the text shows
                                            // 0 and never a negative count.
                                            if (secondsLeft <= 0) {
                                                secondsLeft = minutesLeft;
                                            }
                                            binding.statusText.setText(String.format(SensorWarmupFragment.this.getString(R.string.warmup_seconds_remaining), secondsLeft));
                                        } else {
                                            binding.statusText.setText(String.format(SensorWarmupFragment.this.getString(R.string.warmup_minutes_remaining), minutesLeft));
                                        }
                                        if (endTime - nowSeconds <= 0) {
                                            if (SensorWarmupFragment.this.navDestinationId == R.id.sensor_warmup_startup) {
                                                // Once the end is reached, in startup the code taps
                                                // the binding's action button, and in the home
                                                // screen it pushes the current service again so
                                                // serviceSubject observers re-read the sensor
                                                // status.
                                                binding.actionButton.performClick();
                                            } else {
                                                navViewModel.serviceSubject.onNext(navViewModel.service);
                                            }
                                            PrefUtils.putBoolean(SensorWarmupFragment.this.getContext(), "polarity_progress_ing", false);
                                        }
                                    }
                                },a.e,a.c_4,a.d));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity-scoped provider shares this CgmViewModel with the activity's other
        // fragments. need_judge_page is reset to 0 each time this fragment's activity is created.
        this.navViewModel = new ViewModelProvider(this.getActivity()).get(CgmViewModel.class);

        PrefUtils.putInt(this.getActivity(), "need_judge_page", 0);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the tick subscription stops further updates to this view. Message 100 then
        // stops the handler's timer and task on the handler's own thread.
        this.disposables.clear();
        handler.sendEmptyMessage(100);

    }
}
