package melsatro.co.uk.infinivocgm.viewpager_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.Navigator;

import app.ble.cgm.requests.AppPreferences;

import com.infinovo.china.android.R;

import melsatro.co.uk.infinivocgm.startup_fragments.IrisCgmSetupFragment;
import melsatro.co.uk.infinivocgm.startup_fragments.PermissionsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Onboarding screens (jobs 3 to 6) shown as the app shows them, in a plain activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnboardingTest {
    private FragmentActivity activity;

    private <F extends Fragment> F show(F fragment) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        activity = controller.get();
        activity.setTheme(R.style.AppTheme);
        controller.setup();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void irisSetupSavesIdAndPin() {
        IrisCgmSetupFragment fragment = show(new IrisCgmSetupFragment());
        fragment.binding.editText1.setText("abc1234");
        fragment.binding.editText2.setText("1234");
        assertTrue(fragment.binding.button.isEnabled());
        fragment.binding.button.performClick();
        assertEquals("ABC1234", AppPreferences.getString(activity, "iris_cgm_id", ""));
        assertEquals("1234", AppPreferences.getString(activity, "iris_cgm_pin", ""));
        assertTrue(AppPreferences.getBoolean(activity, "iris_setup_done", false));
        assertTrue(activity.isFinishing());
    }

    /** Stands for the fragment navigator: takes each destination without showing it. */
    @Navigator.Name("fragment")
    static class RecordingNavigator extends Navigator<NavDestination> {
        @Override public NavDestination createDestination() { return new NavDestination(this); }
        @Override public NavDestination navigate(NavDestination d, Bundle a, NavOptions o, Navigator.Extras e) { return d; }
        @Override public boolean popBackStack() { return true; }
    }

    @Test
    public void guidePagesThroughOnceUnitsAreChosenAndFinishesIntoScan() {
        FirstTimeUseFragments fragment = show(new FirstTimeUseFragments());
        fragment.binding.viewPager.setCurrentItem(3);
        assertEquals(0, fragment.binding.viewPager.getCurrentItem());

        AppPreferences.setBoolean(activity, "unit_setting_statue", true);
        fragment.binding.y12.performClick();
        assertEquals(11, fragment.binding.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, fragment.binding.startSessionButton.getVisibility());

        NavController navController = new NavController(activity);
        navController.getNavigatorProvider().addNavigator(new RecordingNavigator());
        navController.setGraph(R.xml.nav_graph);
        Navigation.setViewNavController(fragment.binding.root, navController);
        fragment.binding.startSessionButton.performClick();
        assertTrue(AppPreferences.getBoolean(activity, "ftu_completed", false));
        assertEquals(R.id.add_method, navController.getCurrentDestination().getId());
    }

    @Test
    public void termsAcceptanceIsStored() {
        TAndCFragment fragment = show(new TAndCFragment());
        assertEquals(activity.getString(R.string.terms_and_conditions), fragment.binding.titleText.getText().toString());
        fragment.binding.checkBox.performClick();
        assertTrue(AppPreferences.getBoolean(activity, "terms_accepted", false));
    }

    @Test
    public void permissionsPageShowsBackgroundLocationTextOnNewerAndroid() {
        PermissionsFragment fragment = show(new PermissionsFragment());
        assertEquals(View.VISIBLE, fragment.binding.messageText.getVisibility());
    }
}
