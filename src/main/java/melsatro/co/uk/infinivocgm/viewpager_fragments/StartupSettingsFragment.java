package melsatro.co.uk.infinivocgm.viewpager_fragments;

import melsatro.co.uk.infinivocgm.main_fragments.SettingsFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ble.cgm.requests.AppPreferences;

import com.infinovo.china.android.R;

/**
 * Hosts SettingsFragment within the startup sequence under the startup theme. While this page is
 * shown, unit_set_enable is true, so the settings screen offers the unit choice, targets and alarm
 * toggles; elsewhere it is false, so the settings screen shows its navigation rows.
 */
public class StartupSettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppPreferences.setBoolean(getContext(), "unit_set_enable", true);
        inflater = inflater.cloneInContext(new ContextThemeWrapper(this.getActivity(), R.style.StartupStyle));
        // Unlike the other pages, this inflates against the container with attachToRoot false, so
        // root layout params resolve against it.
        View rootView = inflater.inflate(R.layout.startup_settings_fragment_layout, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentManager fm = this.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // A new SettingsFragment is placed in settings_fragment_wrapper each time the view is
        // created. The child manager ties it to this fragment.
        SettingsFragment settingsFragment = new SettingsFragment();
        ft.replace(R.id.settings_fragment_wrapper, settingsFragment);
        ft.commit();
    }

    /**
     * The flag set in onCreateView lets the page's settings screen build the unit choice; by now it
     * is built. A page made off-screen (the guide's refresh on reaching page 2) is never resumed
     * or paused, so the flag goes off here and onResume turns it on for the page shown.
     */
    @Override
    public void onStart() {
        super.onStart();
        AppPreferences.setBoolean(getContext(), "unit_set_enable", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPreferences.setBoolean(getContext(), "unit_set_enable", true);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppPreferences.setBoolean(getContext(), "unit_set_enable", false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppPreferences.setBoolean(getContext(), "unit_set_enable", false);
    }
}
