/*
 * Shows or hides a home-screen snackbar from Boolean values using the snackbar_ble_off text. On
 * false it creates the snackbar once, stores it in the activity's snackbar field and reuses it on
 * later false values. On true it dismisses the snackbar if one exists. MainBleStateConsumer does
 * the same for MainActivity, but without the anchor.
 */
package app.ui;

import melsatro.co.uk.infinivocgm.HomeScreenActivity;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.infinovo.china.android.R;

import java.util.Objects;

public final class HomeBleStateConsumer implements h.a.r.e_2 {
    public HomeBleStateConsumer(HomeScreenActivity homeScreenActivity) {
        this.activity = homeScreenActivity;
    }

    public final HomeScreenActivity activity;

    @Override
    public final void accept(Object obj) {
        HomeScreenActivity homeScreenActivity = this.activity;
        Boolean bool = (Boolean) obj;
        Objects.requireNonNull(homeScreenActivity);
        if (!bool) {
            Snackbar snackbar = homeScreenActivity.snackbar;
            // Reusing the stored snackbar keeps repeated false values from stacking new snackbars;
            // an already visible one is left alone.
            if (snackbar != null) {
                if (!snackbar.isShown()) {
                    snackbar.show();
                }
                return;
            }
            // -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays up until a true value dismisses
            // it.
            Snackbar newSnackbar = Snackbar.make(homeScreenActivity.findViewById(R.id.coordinator_layout), R.string.snackbar_ble_off, -2);
            homeScreenActivity.snackbar = newSnackbar;
            // Anchors the snackbar above the bottom navigation.
            newSnackbar.setAnchorView(R.id.bottom_navogation_view);
            homeScreenActivity.snackbar.setBackgroundTint(homeScreenActivity.getResources().getColor(R.color.snackbar_background));
            homeScreenActivity.snackbar.setTextColor(homeScreenActivity.getResources().getColor(R.color.snackbar_text));
            homeScreenActivity.snackbar.show();
            return;
        }
        // A true value arriving before any false one finds a null field and does nothing.
        BaseTransientBottomBar bar = homeScreenActivity.snackbar;
        if (bar != null) {
            bar.dismiss();
        }
    }
}
