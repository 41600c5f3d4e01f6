/*
 * Exposes the top-level views of a screen built on a DrawerLayout: a bottom navigation bar, a
 * navigation view, a toolbar, a content frame, a second DrawerLayout and two images. The
 * constructor takes thirteen views and keeps nine. The title and subtitle TextViews, the
 * CoordinatorLayout and the ProgressBar are not held.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

public final class MainDrawerBinding {

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final BottomNavigationView bottomNav;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final NavigationView navView;

    @NonNull
    public final DrawerLayout endDrawerLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    /**
     * The two DrawerLayout parameters come first and seventh, as drawerLayout and endDrawerLayout;
     * because they share a type, a swap compiles silently. The same holds for firstImage and
     * secondImage, the last two arguments.
     */
    public MainDrawerBinding(
            @NonNull DrawerLayout drawerLayout,
            @NonNull TextView titleText,
            @NonNull BottomNavigationView bottomNav,
            @NonNull ConstraintLayout rootLayout,
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull NavigationView navView,
            @NonNull DrawerLayout endDrawerLayout,
            @NonNull ProgressBar progressBar,
            @NonNull Toolbar toolbar,
            @NonNull TextView subtitleText,
            @NonNull FrameLayout contentFrame,
            @NonNull ImageView firstImage,
            @NonNull ImageView secondImage) {
        this.drawerLayout = drawerLayout;
        this.bottomNav = bottomNav;
        this.rootLayout = rootLayout;
        this.navView = navView;
        this.endDrawerLayout = endDrawerLayout;
        this.toolbar = toolbar;
        this.contentFrame = contentFrame;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

}
