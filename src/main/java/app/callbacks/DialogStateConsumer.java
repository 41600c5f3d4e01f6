/*
 * Enables or disables the home screen's link-abnormal button from a pair of status values. When
 * the pair reports a clean state, it also closes any open link dialog.
 */
package app.callbacks;

import android.util.Pair;

import java.util.Objects;

public final class DialogStateConsumer implements h.a.r.e_2 {
    public final HomeFragment fragment;

    public DialogStateConsumer(HomeFragment homePatientBgIntradayFragment) {
        this.fragment = homePatientBgIntradayFragment;
    }

    @Override
    public final void accept(Object obj) {
        Pair<Integer, Integer> pair = (Pair) obj;
        HomeFragment homePatientBgIntradayFragment = this.fragment;
        Objects.requireNonNull(homePatientBgIntradayFragment);
        // A second value of -100 skips every check and just enables the button. When the second
        // value is anything else, both values must be 0 to enable it. For example, (0, 0) enables
        // the button and closes the dialog, while (1, 0) or (0, 2) disables it.
        if (pair.second != -100) {
            if (pair.first != 0 || pair.second != 0) {
                homePatientBgIntradayFragment.binding.linkAbnormalButton.setEnabled(false);
                return;
            }
            /* close the link dialog if it is still there */
            if (homePatientBgIntradayFragment.linkAlertDialog != null) {
                if (homePatientBgIntradayFragment.linkAlertDialog.isShowing())
                    homePatientBgIntradayFragment.linkAlertDialog.dismiss();
                // The dialog field is cleared even when the dialog is no longer showing, so a
                // later clean state does not try to dismiss it again.
                homePatientBgIntradayFragment.linkAlertDialog = null;
            }
        }
        homePatientBgIntradayFragment.binding.linkAbnormalButton.setEnabled(true);
    }
}
