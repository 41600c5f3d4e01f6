/*
 * Ignores the emitted value; any emission makes the calibration fragment reset itself through
 * resetState.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.CalibrationFragment;

public class CalibrationRefreshConsumer implements h.a.r.e_2<Object> {
    public final CalibrationFragment fragment;

    public CalibrationRefreshConsumer(CalibrationFragment calibrationFragment) {
        this.fragment = calibrationFragment;
    }

    @Override
    public void accept(Object obj) {
        this.fragment.resetState();
    }
}
