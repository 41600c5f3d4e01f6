package melsatro.co.uk.infinivocgm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.infinovo.china.android.R;

/**
 * Opens HomeScreenActivity (the home with its toolbar, drawer and bottom bar) in place of a host of
 * the startup screens once that host's graph reaches home, as MainActivity's splash opens it.
 */
public class HomeScreenOpener implements NavController.OnDestinationChangedListener {
    public final Activity host;

    public HomeScreenOpener(Activity host) {
        this.host = host;
    }

    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        if (destination.getId() == R.id.navbar_home) {
            host.finish();
            host.startActivity(new Intent(host, HomeScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }
}
