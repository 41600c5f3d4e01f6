package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.SettingsFragment;

import android.view.View;

import app.ble.cgm.requests.AppPreferences;

/** The units title opens or closes the unit choice, where the unit may be set (unit_set_enable). */
public final class UnitTitleClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public UnitTitleClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (AppPreferences.getBoolean(fragment.getContext(), "unit_set_enable", false)) {
            View units = fragment.binding.unitRadioGroup;
            units.setVisibility(units.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
