/*
 * Click handler that creates a CgmStatusDialog for the home fragment's activity, stores it in the
 * fragment's progressDialog field in place of any earlier reference, and shows it.
 */
package app.callbacks;

import android.view.View;

import java.util.Objects;

public final class ShowInfoDialogListener implements View.OnClickListener {
    public final HomeFragment fragment;

    @Override
    public final void onClick(View v) {
        HomeFragment homeFragment = this.fragment;
        Objects.requireNonNull(homeFragment);
        homeFragment.progressDialog = new CgmStatusDialog(homeFragment.getActivity());
        homeFragment.progressDialog.show();
    }

    public ShowInfoDialogListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
