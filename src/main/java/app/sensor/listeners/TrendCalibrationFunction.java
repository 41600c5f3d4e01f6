/*
 * Takes the calibration-enabled Boolean and returns what m gives for the view model's getTrend()
 * result together with a CalibrationStateMapper holding that flag.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.CalibrationFragment;

public final class TrendCalibrationFunction implements h.a.r.j_2 {
    public final CalibrationFragment fragment;

    public TrendCalibrationFunction(CalibrationFragment calibrationFragment) {
        this.fragment = calibrationFragment;
    }

    @Override
    public final Object apply(Object obj) {
        CalibrationFragment calibrationFragment = this.fragment;
        return calibrationFragment.viewModel.getTrend().m(new CalibrationStateMapper(calibrationFragment, (Boolean) obj));
    }
}
