package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.SettingsFragment;

import android.view.View;

import com.infinovo.china.android.R;

import io.reactivex.functions.Consumer;

/**
 * Drives the settings progress bar from a Long tick count.
 */
public final class ProgressConsumer implements Consumer {

    public final SettingsFragment settingsFragment;

    @Override
    public final void accept(Object ms) {
        SettingsFragment home = settingsFragment;
        long j = (Long) ms;
        home.binding.progressBar.setProgress((int) j);
        home.binding.progressBar.setVisibility(View.VISIBLE);
        // Only the exact value 10 ends the wait. It enables the force-disconnect button, sets
        // resetPending and hides the bar.
        if (j == 10) {
            home.binding.editButton.setEnabled(true);
            home.binding.editButton.setText(R.string.info_force_disconnect);
            settingsFragment.resetPending = true;
            home.binding.progressBar.setVisibility(View.GONE);
        }
    }

    public ProgressConsumer(SettingsFragment settings) {
        this.settingsFragment = settings;
    }
}
