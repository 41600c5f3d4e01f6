/*
 * Shows or hides the settings range bar on each click.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.SettingsFragment;

import android.view.View;

public final class SettingsToggleClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public SettingsToggleClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(View view) {
        View collapsibleView = this.fragment.binding.rangeBar;
        // 8 is View.GONE and 0 is View.VISIBLE: a gone bar becomes visible, while a visible or
        // INVISIBLE bar becomes gone.
        collapsibleView.setVisibility(collapsibleView.getVisibility() == 8 ? 0 : 8);
    }
}
