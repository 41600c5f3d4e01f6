/*
 * Finishes first-time use: the click stores ftu_completed as true, then navigates along
 * ftu_to_scan_fragment from the binding root.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.FirstTimeUseFragments;

import android.view.View;

import app.ble.cgm.requests.AppPreferences;

import com.infinovo.china.android.R;

public class FirstTimeCompleteClickListener implements View.OnClickListener {
    public final FirstTimeUseFragments fragment;

    public FirstTimeCompleteClickListener(FirstTimeUseFragments firstTimeUseFragments) {
        this.fragment = firstTimeUseFragments;
    }

    @Override
    public void onClick(View view) {
        // The flag is written first, so it is stored even if the navigate call that follows fails.
        AppPreferences.putBoolean(fragment.getContext(), "ftu_completed", true);
        androidx.navigation.Navigation.findNavController(fragment.binding.root).navigate(R.id.ftu_to_scan_fragment, null, null);
    }
}
