/*
 * Error handler that prints the stack trace, sets pendingAttempts to 1 and asks the view model to
 * restart communications. SensorStatusConsumer then sends the calibration once a RUNNING status
 * arrives while pendingAttempts is still 1.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.CalibrationFragment;

public class CommsRestartConsumer implements h.a.r.e_2 {
    public final CalibrationFragment fragment;

    public CommsRestartConsumer(CalibrationFragment calibrationFragment) {
        this.fragment = calibrationFragment;
    }

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable)obj;
        th.printStackTrace();
        this.fragment.pendingAttempts = 1;
        this.fragment.viewModel.restartComms();
    }
}
