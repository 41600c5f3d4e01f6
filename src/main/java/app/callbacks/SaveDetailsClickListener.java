/*
 * On click it leaves the details screen and stores the given login response. It pops the
 * navigation back stack, saves the response to preferences, and then starts the repository's sync
 * of the login state with that same response.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.MyDetailsFragment;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import app.ble.cgm.requests.AppPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class SaveDetailsClickListener implements View.OnClickListener {

    public final MyDetailsFragment fragment;
    public final LoginRequestResponse response;

    @Override
    public final void onClick(View view) {
        NavHostFragment.findNavController(fragment).popBackStack();

        CgmViewModel viewModel = fragment.viewModel;
        AppPreferences.saveLoginResponse(viewModel.getApplication(), response);
        // The sync receives the same response just saved to preferences, and the value returned by
        // the chained calls is not kept.
        viewModel.repository.syncLoginState(response).s(h.a.v.a.c).n(AndroidSchedulers.mainThread())
                .p();
    }

    public SaveDetailsClickListener(MyDetailsFragment fragment, LoginRequestResponse response) {
        this.fragment = fragment;
        this.response = response;
    }
}
