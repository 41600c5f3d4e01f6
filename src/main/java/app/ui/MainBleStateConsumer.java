/*
 * Shows or hides MainActivity's snackbar from Boolean values on the stream set up by
 * CgmServiceReadyConsumer. False shows the snackbar, creating it on first use with the app's
 * snackbar colours. True dismisses it if it exists. It mirrors HomeBleStateConsumer without an
 * anchor view.
 */
package app.ui;

import melsatro.co.uk.infinivocgm.MainActivity;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.infinovo.china.android.R;

import java.util.Objects;

public final class MainBleStateConsumer implements h.a.r.e_2 {
    public final MainActivity activity;

    public MainBleStateConsumer(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void accept(Object obj) {
        MainActivity mainActivity = this.activity;
        Boolean bool = (Boolean) obj;
        Objects.requireNonNull(mainActivity);
        if (!bool) {
            Snackbar snackbar = mainActivity.snackbar;
            // An existing snackbar is reused and shown again only if hidden, so repeated false
            // values never create a second one.
            if (snackbar != null) {
                if (!snackbar.isShown()) {
                    mainActivity.snackbar.show();
                }
                return;
            }
            // -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays until a true value dismisses it.
            Snackbar newSnackbar = Snackbar.make(mainActivity.findViewById(R.id.coordinator_layout), R.string.snackbar_ble_off, -2);
            mainActivity.snackbar = newSnackbar;
            newSnackbar.setBackgroundTint(mainActivity.getResources().getColor(R.color.snackbar_background));
            mainActivity.snackbar.setTextColor(mainActivity.getResources().getColor(R.color.snackbar_text));
            mainActivity.snackbar.show();
            return;
        }
        // A true value arriving before any false one leaves the field null and does nothing.
        BaseTransientBottomBar bar = mainActivity.snackbar;
        if (bar != null) {
            bar.dismiss();
        }
    }
}
