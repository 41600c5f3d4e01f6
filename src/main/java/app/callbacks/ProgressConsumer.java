/*
 * Receives Long ticks and shows each one as progress on the SettingsFragment's connection bar. On
 * tick 10 it enables the stop-transmitter button with the force-disconnect label, sets
 * resetPending and hides the bar.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.SettingsFragment;

import android.view.View;

import com.infinovo.china.android.R;

import io.reactivex.functions.Consumer;

public final class ProgressConsumer implements Consumer {

    public final SettingsFragment settingsFragment;

    @Override
    public final void accept(Object ms) {
        SettingsFragment home = settingsFragment;
        // The value must be a Long; it is cast to int for setProgress.
        long j = (Long) ms;
        home.binding.connectionProgress.setProgress((int) j);
        home.binding.connectionProgress.setVisibility(View.VISIBLE);
        // Only a value of exactly 10 triggers this; earlier ticks only move the bar and keep it
        // visible.
        if (j == 10) {
            home.binding.stopTransmitter.setEnabled(true);
            home.binding.stopTransmitter.setText(R.string.info_force_disconnect);
            // The flag is set on the fragment, where other SettingsFragment code can read it.
            settingsFragment.resetPending = true;
            home.binding.connectionProgress.setVisibility(View.GONE);
        }
    }

    public ProgressConsumer(SettingsFragment settings) {
        this.settingsFragment = settings;
    }
}
