package app.callbacks;

import android.util.Log;

import io.reactivex.functions.Consumer;

/** A settings upload that failed (not signed in, no network); the local copy stays as saved. */
public final class SaveErrorConsumer implements Consumer<Throwable> {
    public final CgmViewModel viewModel;

    public SaveErrorConsumer(CgmViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Throwable error) {
        Log.e("cgmlog", "settings upload failed: " + error.getMessage());
    }
}
