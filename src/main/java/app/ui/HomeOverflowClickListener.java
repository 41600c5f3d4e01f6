/*
 * Builds a fresh popup menu on each click of the toolbar control. The menu is themed with
 * FragmentPickerPopup through a ContextThemeWrapper, anchored to the activity's toolbarDownArrow
 * and filled from toolbar_menu. Item choices go to HomeMenuItemListener, which does the
 * navigation.
 */
package app.ui;

import melsatro.co.uk.infinivocgm.HomeScreenActivity;

import android.view.View;

import com.infinovo.china.android.R;

import androidx.appcompat.widget.PopupMenu;

import java.util.Objects;

public final class HomeOverflowClickListener implements View.OnClickListener {
    public final HomeScreenActivity activity;

    public HomeOverflowClickListener(HomeScreenActivity homeScreenActivity) {
        this.activity = homeScreenActivity;
    }

    @Override
    public final void onClick(View view) {
        HomeScreenActivity homeScreenActivity = this.activity;
        // A null activity throws before any view work.
        Objects.requireNonNull(homeScreenActivity);
        androidx.appcompat.view.ContextThemeWrapper themedContext = new androidx.appcompat.view.ContextThemeWrapper(homeScreenActivity, R.style.FragmentPickerPopup);
        PopupMenu popupMenu = new PopupMenu(themedContext, homeScreenActivity.toolbarDownArrow);
        popupMenu.inflate(R.menu.toolbar_menu);
        // The listener is set before the popup is shown, so the first selection is already
        // handled.
        popupMenu.setOnMenuItemClickListener(new HomeMenuItemListener(homeScreenActivity));
        // Shows the popup; it needs an anchor view.
        popupMenu.show();
    }
}
