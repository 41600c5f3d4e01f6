/*
 * On a click, finds the navigation controller for the userInfoTitle view in the settings
 * fragment's activity and navigates along go_to_user_info, with a null arguments bundle and null
 * navigation options.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.SettingsFragment;

import android.view.View;

import com.infinovo.china.android.R;

import androidx.navigation.Navigation;

public final class UserInfoClickListener implements View.OnClickListener {

    public final SettingsFragment fragment;

    public UserInfoClickListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Navigation.findNavController(fragment.getActivity(), R.id.userInfoTitle).navigate(R.id.go_to_user_info, null, null);
    }
}
