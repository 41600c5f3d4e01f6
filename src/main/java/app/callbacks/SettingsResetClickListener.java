package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.SettingsFragment;

import android.content.DialogInterface;

/**
 * Hands the reset to the service's reset listener. Which dialog button was pressed is ignored.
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
