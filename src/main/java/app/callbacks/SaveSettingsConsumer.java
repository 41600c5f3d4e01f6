package app.callbacks;

import android.util.Log;

import io.reactivex.functions.Consumer;

/** Reply of the server to a settings upload from SettingsFragment.saveSettings; the settings are already saved locally. */
public final class SaveSettingsConsumer implements Consumer<n.z<Void>> {
    public final CgmViewModel viewModel;

    public SaveSettingsConsumer(CgmViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(n.z<Void> response) {
        Log.d("cgmlog", "settings upload " + (response.a() ? "saved" : "refused: " + response.a_4.y));
    }
}
