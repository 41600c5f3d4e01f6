/*
 * Hosts the startup screens in fragment_container and routes the user by the "start_from" extra
 * and stored preferences. With the extra absent or 0, it shows a splash fragment and builds a
 * runnable that onResume posts after one second and onPause cancels; when it runs, it picks the
 * setup fragment, signup, add_sensor or HomeScreenActivity. Values 4 and 5 open the navigation
 * graph at add_sensor or sensor_id through show. While resumed, the activity also listens to the
 * view model's service stream.
 */
package melsatro.co.uk.infinivocgm;

import melsatro.co.uk.infinivocgm.startup_fragments.IrisCgmSetupFragment;
import melsatro.co.uk.infinivocgm.startup_fragments.SplashScreenFragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import app.ble.cgm.requests.AppPreferences;
import app.callbacks.CgmViewModel;
import app.ui.CgmServiceReadyConsumer;

import com.google.android.material.snackbar.Snackbar;
import com.infinovo.china.android.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import io.reactivex.disposables.CompositeDisposable;

public class MainActivity extends AppCompatActivity {
    /**
     * Scoped to this activity through ViewModelProvider; onResume subscribes to its
     * serviceSubject.
     */
    public CgmViewModel mainViewModel;

    public Snackbar snackbar;

    public CompositeDisposable disposable = new CompositeDisposable();

    private final Handler splashHandler = new Handler();

    /**
     * Non-null only while the splash decision is pending: set in onCreate for start_from 0 and
     * reset by the runnable itself, so onResume reposts it after an interruption but never after
     * it has run.
     */
    private Runnable splashRunnable;

    /** The app's graph, hosted in fragment_container, so the screens put there can take its R.id.*_to_* actions. */
    public NavController navController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainViewModel = new ViewModelProvider(this).get(CgmViewModel.class);

        setContentView(R.layout.main_viewpager);
        melsatro.co.uk.infinivocgm.util.MyApplication.instance.currentActivity = this;

        // Stays 0 when the intent has no extras; values other than 0, 4 and 5 add no screen here.
        int onStartFrom = 0;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            onStartFrom = getIntent().getExtras().getInt("start_from", 0);
        }

        if (onStartFrom == 0) {

            SplashScreenFragment splashScreenFragment = new SplashScreenFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace removes whatever the container held, and nothing is added to the back stack.
            fragmentTransaction.replace(R.id.fragment_container, splashScreenFragment);
            fragmentTransaction.commit();

            splashRunnable = new Runnable() {
                @Override
                public void run() {
                    splashRunnable = null;
                    // The setup flag defaults to true when unset. Without a saved patient, go to
                    // signup; with a patient but an empty stored transmitter id, go to add_sensor;
                    // with both, leave for home.
                    if (AppPreferences.getBoolean(MainActivity.this, "iris_setup_done", true)) {
                        if (AppPreferences.getPatient(MainActivity.this) == null) {
                            show(R.id.signup);
                        } else {
                            String sensorId = getSharedPreferences("infinovo_sp", MODE_PRIVATE).getString("transmitter_id_key", "");
                            if (sensorId.isEmpty()) {
                                show(R.id.add_sensor);
                            } else {
                                // The task flags clear the existing task, so home starts as its
                                // root and back from it does not come here.
                                finish();
                                startActivity(new Intent(MainActivity.this, HomeScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                            }

                        }
                    } else {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_container, new IrisCgmSetupFragment());
                        fragmentTransaction.commit();
                    }
                }
            };

        } else if (onStartFrom == 4) {
            // These paths skip the splash and leave splashRunnable null, so onResume posts
            // nothing.
            show(R.id.add_sensor);
        } else if (onStartFrom == 5) {
            show(R.id.sensor_id);
        }
    }

    /** Shows destination of the app's graph in fragment_container as the graph's first screen; home opens HomeScreenActivity. */
    public void show(int destination) {
        NavHostFragment host = new NavHostFragment();
        // commitNow attaches the host at once, which getNavController on the next line needs.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, host).commitNow();
        navController = host.getNavController();
        // Added before setGraph, so it is also told of the start destination that setGraph opens.
        navController.addOnDestinationChangedListener(new HomeScreenOpener(this));
        NavGraph graph = navController.getNavInflater().inflate(R.xml.nav_graph);
        graph.setStartDestination(destination);
        navController.setGraph(graph);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("fragDebug", getSupportFragmentManager().getFragments().size() + " fragment on backstack in MainActivity");
        disposable.add(mainViewModel.serviceSubject.q(new CgmServiceReadyConsumer(MainActivity.this)
                , h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));
        if (splashRunnable != null) {
            // Each resume restarts the full one-second delay, so the splash stays up for at least
            // one second of resumed time.
            splashHandler.postDelayed(splashRunnable, 1000);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // clear disposes the subscription but leaves the container usable for the next onResume.
        disposable.clear();
        if (splashRunnable != null) {
            // The runnable stays set, so the next onResume posts it again.
            splashHandler.removeCallbacks(splashRunnable);
        }
    }

    @Override
    public Resources getResources() {
        Resources r = super.getResources();
        // Each lookup passes the Resources object to AppPreferences.updateResources and then
        // returns that same object, so whatever it changes applies to this activity's lookups.
        AppPreferences.updateResources(r);
        return r;
    }
}
