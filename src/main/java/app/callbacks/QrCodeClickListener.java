/*
 * Opens the user QR code screen when the view is clicked, starting UserQrCodeActivity from the
 * settings fragment's activity.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.SettingsFragment;
import melsatro.co.uk.infinivocgm.new_gn1.user_info.UserQrCodeActivity;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Objects;

public final class QrCodeClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    @Override
    public final void onClick(View v) {
        Fragment f = this.fragment;
        Objects.requireNonNull(f);
        // The intent is built with getActivity(), so the fragment must still be attached when the
        // click arrives.
        f.startActivity(new Intent(f.getActivity(), UserQrCodeActivity.class));
    }

    public QrCodeClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }
}
