/*
 * Handles an error from the sensor-id request. It hides the progress view and shows the error
 * view.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.SensorIdFragment;

import android.view.View;

public class SensorIdErrorConsumer implements h.a.r.e_2<Throwable> {
    public final  SensorIdFragment fragment;
    public SensorIdErrorConsumer(SensorIdFragment sensorIdFragment) {
        this.fragment = sensorIdFragment;
    }

    @Override
    public void accept(Throwable t) {
        // The Throwable is not inspected, so every error leads to the same screen.
        fragment.binding.progressView.setVisibility(View.GONE);
        fragment.binding.errorView.setVisibility(View.VISIBLE);
    }
}
