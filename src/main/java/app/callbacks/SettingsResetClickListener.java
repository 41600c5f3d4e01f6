package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.SettingsFragment;

import android.content.DialogInterface;

/**
 * Resets the transmitter from the settings screen. Which dialog button was pressed is ignored.
 */
public final class SettingsResetClickListener implements DialogInterface.OnClickListener {

    public final SettingsFragment fragment;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        fragment.resetTransmitter();
    }

    public SettingsResetClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
