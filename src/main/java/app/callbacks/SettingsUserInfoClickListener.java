/*
 * Navigates from settings to the user info screen when clicked.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.SettingsFragment;

import android.view.View;

import com.infinovo.china.android.R;

import androidx.navigation.Navigation;

public final class SettingsUserInfoClickListener implements View.OnClickListener {

    public final SettingsFragment fragment;

    public SettingsUserInfoClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(View view) {
        SettingsFragment fragment = this.fragment;
        // The NavController is resolved from the activity through the view with id userInfoTitle.
        // The go_to_user_info action then runs with no arguments and no navigation options.
        Navigation.findNavController(fragment.getActivity(), R.id.userInfoTitle).navigate(R.id.go_to_user_info, null, null);
    }
}
