/*
 * Reacts to each new CGMService.SensorStatus on the home screen by switching on its ordinal. It
 * either refreshes the fragment through MainHomeFragment.updateSensorStatus or swaps the child
 * area to the warm-up or calibration fragment. Some branches also set the polarity_progress_ing
 * and more1Minutes flags in AppPreferences. The fragment's sensorStatus field stores the last
 * status handled, so an unchanged status is skipped.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.main_fragments.MainHomeFragment;
import melsatro.co.uk.infinivocgm.viewpager_fragments.CalibrationFragment;
import melsatro.co.uk.infinivocgm.viewpager_fragments.SensorWarmupFragment;

import app.ble.cgm.requests.AppPreferences;

import com.infinovo.china.android.R;

import io.reactivex.functions.Consumer;

import app.util.ReadingHelper;

import java.util.concurrent.TimeUnit;

public class SensorStatusConsumer2 implements Consumer<CGMService.SensorStatus> {
    public final MainHomeFragment fragment;

    @Override
    public void accept(CGMService.SensorStatus sensorStatus) {
        // A status equal to the last one handled returns at once, so repeated emissions don't
        // replace the child fragment again.
        if (fragment.sensorStatus == sensorStatus) return;

        // Cases are ordinals of CGMService.SensorStatus
        switch (sensorStatus.ordinal()) {
            case 0:
            case 1:
                MainHomeFragment.updateSensorStatus(fragment);
                break;

            case 2:
                // Clears the polarity_progress_ing flag before refreshing.
                AppPreferences.putBoolean(fragment.getContext(), "polarity_progress_ing", false);
                MainHomeFragment.updateSensorStatus(fragment);
                break;

            case 4:
                fragment.getChildFragmentManager().beginTransaction().replace(R.id.main_home_fragment, new SensorWarmupFragment()).commit();
                break;

            case 5:
                AppPreferences.putBoolean(fragment.getContext(), "polarity_progress_ing", false);
                fragment.getChildFragmentManager().beginTransaction().replace(R.id.main_home_fragment, new CalibrationFragment()).commit();
                break;

            case 8:
            case 9:
                // Once this flag is set, the default branch skips its time check and refreshes
                // directly.
                AppPreferences.putBoolean(fragment.getActivity(), "more1Minutes", true);
                MainHomeFragment.updateSensorStatus(fragment);
                break;

            case 16:
                MainHomeFragment.updateSensorStatus(fragment);
                break;

            default:
                // Any ordinal not listed above ends up here, including 3, 6, 7 and 10 to 15.
                if (AppPreferences.getBoolean(fragment.getActivity(), "more1Minutes", false)) {
                    MainHomeFragment.updateSensorStatus(fragment);
                } else {
                    long commuication_internal = AppPreferences.getLong(fragment.getContext(), "communication_interval", 0L);
                    long currentMeaInterval = AppPreferences.getLong(fragment.getContext(), "current_measurement_interval", 0L);
                    // Worked example: a communication interval of 3 and a measurement interval of
                    // 5 give (42 + 3) × 5 = 225.
                    long netMeaInerval = (42L + commuication_internal) * currentMeaInterval;
                    long startTime = AppPreferences.getLong(fragment.getContext(), "session_start_time", 0L);

                    // The result is treated as seconds: it is converted to minutes and compared
                    // with the current time in minutes.
                    long sensorEndTime = ReadingHelper.calculateWindow(commuication_internal, 60L, currentMeaInterval, netMeaInerval, startTime);
                    // If the computed end is now or already past, the home view is refreshed
                    // instead of showing warm-up.
                    if (TimeUnit.SECONDS.toMinutes(sensorEndTime) - TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()) <= 0) {
                        MainHomeFragment.updateSensorStatus(fragment);
                    } else if (fragment.sensorWarmupActive) {
                        // With children present, the warm-up fragment is swapped in only when the
                        // last child isn't already one; with no children, it is always added.
                        if (fragment.getChildFragmentManager().getFragments().size() > 0) {
                            if (!(fragment.getChildFragmentManager().getFragments().get(fragment.getChildFragmentManager().getFragments().size() - 1) instanceof SensorWarmupFragment)) {
                                fragment.getChildFragmentManager().beginTransaction().replace(R.id.main_home_fragment, new SensorWarmupFragment()).commit();
                            }
                        } else {
                            fragment.getChildFragmentManager().beginTransaction().replace(R.id.main_home_fragment, new SensorWarmupFragment()).commit();
                        }
                    } else {
                        MainHomeFragment.updateSensorStatus(fragment);
                    }
                }
                break;
        }
        // Recorded after handling, for every ordinal, so the next identical status is skipped by
        // the check above.
        fragment.sensorStatus = sensorStatus;
    }

    /**
     * Keeps the fragment whose views, flags and child manager every branch uses.
     */
    public SensorStatusConsumer2(MainHomeFragment fragment) {
        this.fragment = fragment;
    }
}
