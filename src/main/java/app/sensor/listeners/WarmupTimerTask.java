/*
 * Runs on the Timer's thread and passes work to the fragment's handler. Each run sends an empty
 * message whose what value is the fragment's elapsedTicks, read at the moment that run fires.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.SensorWarmupFragment;

import java.util.TimerTask;

public class WarmupTimerTask extends TimerTask {
    public final SensorWarmupFragment fragment;

    public WarmupTimerTask(SensorWarmupFragment sensorWarmupfragment) {
        this.fragment = sensorWarmupfragment;
    }

    @Override
    public void run() {
        this.fragment.handler.sendEmptyMessage(this.fragment.elapsedTicks);
    }
}
