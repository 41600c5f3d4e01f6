/*
 * Maps a Pair of a trend Integer and a Boolean to whether calibration may proceed. It stores both
 * the incoming enabled flag and the computed trend stability on the fragment.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.CalibrationFragment;

import android.util.Pair;

public final class CalibrationStateMapper implements h.a.r.j_2 {
    public final CalibrationFragment fragment;
    public final Boolean calibrationEnabled;

    public CalibrationStateMapper(CalibrationFragment calibrationFragment, Boolean bool) {
        this.fragment = calibrationFragment;
        this.calibrationEnabled = bool;
    }

    @Override
    public final Object apply(Object obj) {
        CalibrationFragment fragment = this.fragment;
        Boolean calibrationEnabled = this.calibrationEnabled;
        Pair pair = (Pair) obj;
        // Records the caller's flag before it is adjusted; a null flag would throw when unboxed in
        // the test below.
        fragment.calibrationEnabled = calibrationEnabled;
        if (calibrationEnabled) {
            // A steep trend (|trend| of 2 or 3) blocks calibration
            calibrationEnabled = fragment.trendStable = (Boolean) pair.second && (Math.abs(((Integer) pair.first).intValue()) == 2
                    || Math.abs(((Integer) pair.first).intValue()) == 3) ? Boolean.FALSE : Boolean.TRUE;
        }
        // A false flag is returned unchanged and trendStable is left as it was. Otherwise the
        // result is FALSE only when pair.second is true and |pair.first| is 2 or 3. For example,
        // (-3, true) gives FALSE, while (3, false) and (1, true) give TRUE.
        return calibrationEnabled;
    }
}
