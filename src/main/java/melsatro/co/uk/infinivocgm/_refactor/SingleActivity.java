package melsatro.co.uk.infinivocgm._refactor;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import app.ble.cgm.requests.AppPreferences;

import melsatro.co.uk.infinivocgm.HomeScreenOpener;

import com.infinovo.china.android.R;

/**
 * Single host of the navigation graph: the fragments' R.id.*_to_* actions run here. It is what the
 * app relaunches after a crash, a logout, a new device or a new session. The graph's first screen
 * is chosen here: the extra "targetFlag" 1 (transmitter just cleared) starts adding a sensor;
 * otherwise no saved patient starts at login, no transmitter at adding a sensor, and a pending
 * "need_judge_page" (1 home, 2 sensor id, 4 warm-up; written just before those moves) at that page.
 * Home itself is HomeScreenActivity, which opens in place of this one once the graph reaches it.
 */
public class SingleActivity extends AppCompatActivity {
    public MainViewModel mainViewModel;

    public NavController navController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        setContentView(R.layout.single_activity_layout);
        melsatro.co.uk.infinivocgm.util.MyApplication.instance.currentActivity = this;

        navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
        navController.addOnDestinationChangedListener(new HomeScreenOpener(this));
        if (savedInstanceState == null) {
            NavGraph graph = navController.getNavInflater().inflate(R.xml.nav_graph);
            graph.setStartDestination(startDestination());
            navController.setGraph(graph);
        }
    }

    public int startDestination() {
        if (getIntent().getIntExtra("targetFlag", 0) == 1) {
            return R.id.add_method;
        }
        if (AppPreferences.getPatient(this) == null) {
            return R.id.login;
        }
        if (AppPreferences.getString(this, "transmitter_id_key", "").isEmpty()) {
            return R.id.add_method;
        }
        switch (AppPreferences.getInt(this, "need_judge_page", 0)) {
            case 2:
                return R.id.sensor_id;
            case 4:
                return R.id.sensor_warmup_startup;
            default:
                return R.id.navbar_home;
        }
    }

    @Override
    public Resources getResources() {
        Resources r = super.getResources();
        AppPreferences.updateResources(r);
        return r;
    }
}
