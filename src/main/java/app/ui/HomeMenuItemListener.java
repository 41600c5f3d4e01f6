/*
 * Navigates the home screen's NavController to the destination whose id equals the clicked popup
 * item's id. Every click is reported as handled.
 */
package app.ui;

import melsatro.co.uk.infinivocgm.HomeScreenActivity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.navigation.NavController;

import androidx.appcompat.widget.PopupMenu;
import androidx.navigation.NavOptions;

public class HomeMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final HomeScreenActivity activity;

    public HomeMenuItemListener(HomeScreenActivity homeScreenActivity) {
        this.activity = homeScreenActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Choosing the destination that is already shown consumes the click without navigating.
        if (menuItem.getItemId() == this.activity.navController.getCurrentDestination().getId()) {
            return true;
        }
        NavController navController = this.activity.navController;
        int itemId = menuItem.getItemId();
        Bundle bundle = new Bundle();
        int clickedId = menuItem.getItemId();
        // setPopUpTo with inclusive true pops the back stack up to and including an existing entry
        // for that destination before navigating. This means switching back and forth does not
        // pile up copies.
        navController.navigate(itemId, bundle, new NavOptions.Builder().setPopUpTo(clickedId, true).build());
        return true;
    }
}
