/*
 * Opens the about-app screen when the view is clicked. It finds the navigation controller from the
 * settings fragment's activity through the aboutApp view and follows the go_to_about_app action.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.SettingsFragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.infinovo.china.android.R;

import androidx.navigation.Navigation;

public final class AboutAppClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    @Override
    public final void onClick(View v) {
        Fragment f = this.fragment;
        // Passing null for both the arguments and the navigation options means the about screen
        // opens with no bundle and the graph's default transition settings.
        Navigation.findNavController(f.getActivity(),R.id.aboutApp).navigate(R.id.go_to_about_app, null, null);
    }

    public AboutAppClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
