/*
 * Hosts the main screen: a navigation drawer, a bottom bar and a toolbar all bound to one
 * NavController, with a drawer header showing the logged-in user. onCreate builds the views, may
 * request coarse location permission, and listens for destination changes so the toolbar arrow
 * appears only on report screens. onResume takes the CGMService from the view model and attaches
 * consumers for history progress, sensor status and Bluetooth state. All of these subscriptions go
 * into one CompositeDisposable that onPause clears, so they are rebuilt on each resume. A granted
 * location permission turns Bluetooth on.
 */
package melsatro.co.uk.infinivocgm;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import app.ble.cgm.requests.PrefUtils;
import app.callbacks.CgmViewModel;
import app.ui.HistoryErrorConsumer;
import app.ui.HistoryProgressConsumer;
import app.ui.HomeBleStateConsumer;
import app.ui.HomeOverflowClickListener;
import app.ui.SensorStatusConsumer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.infinovo.china.android.R;

import io.reactivex.disposables.CompositeDisposable;

public class HomeScreenActivity extends AppCompatActivity implements NavController.OnDestinationChangedListener {

  public DrawerLayout drawerLayout;
  public BottomNavigationView bottomNavigationView;
  public Toolbar toolbar;
  public NavController navController;
  public ImageView toolbarDownArrow;
  public NavigationView navigationView;
  public CGMService cgmService;
  public Button topLeftButton;
  public Button topRightButton;
  public Button bottomLeftButton;
  public Button bottomRightButton;
  /**
   * Holds the service subscription and the three stream subscriptions made in onResume; it is
   * cleared in onPause.
   */
  public CompositeDisposable disposables = new CompositeDisposable();
  public CgmViewModel homeViewModel;
  public Snackbar snackbar;

  public ActionBarDrawerToggle drawerToggle;

  @Override
  public void onBackPressed() {
    // Back first closes an open drawer, and only otherwise leaves the screen.
    if (drawerLayout.isDrawerOpen(findViewById(R.id.nv))) {
      drawerLayout.closeDrawers();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.home_screen_layout);
    melsatro.co.uk.infinivocgm.util.MyApplication.instance.currentActivity = this;

    homeViewModel = new ViewModelProvider(this).get(CgmViewModel.class);

    toolbar = findViewById(R.id.infinovo_toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    // Tints the toolbar's navigation icon white; it relies on the icon provided by the home-as-up
    // settings just above.
    toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white),
        PorterDuff.Mode.SRC_IN);

    toolbarDownArrow = findViewById(R.id.toolbar_down_arrow);
    // The arrow's clicks go to HomeOverflowClickListener, which receives this activity;
    // onDestinationChanged decides when the arrow is visible.
    toolbarDownArrow.setOnClickListener(new HomeOverflowClickListener(this));

    topLeftButton = findViewById(R.id.top_left);
    topRightButton = findViewById(R.id.top_right);
    bottomLeftButton = findViewById(R.id.bottom_left);
    bottomRightButton = findViewById(R.id.bottom_right);

    // The four corner buttons start hidden, and the header logo click below hides them again.
    topLeftButton.setVisibility(View.GONE);
    topRightButton.setVisibility(View.GONE);
    bottomLeftButton.setVisibility(View.GONE);
    bottomRightButton.setVisibility(View.GONE);

    // Permission is requested only when it is not granted and no rationale is due; the request
    // code must match the case in onRequestPermissionsResult.
    if (ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
          Manifest.permission.ACCESS_COARSE_LOCATION)) {
        ActivityCompat.requestPermissions(this,
            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
            23546);
      }
    }

    drawerLayout = findViewById(R.id.activity_main);
    bottomNavigationView = findViewById(R.id.bottom_navogation_view);
    navigationView = findViewById(R.id.nv);
    navigationView.setItemIconTintList(null);
    navController = Navigation.findNavController(this, R.id.nav_host_fragment);

    View headerView = navigationView.getHeaderView(0);

    headerView.findViewById(R.id.nav_infinovo_logo).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        topLeftButton.getVisibility();
        topLeftButton.setVisibility(View.GONE);
        topRightButton.setVisibility(View.GONE);
        bottomLeftButton.setVisibility(View.GONE);
        bottomRightButton.setVisibility(View.GONE);
      }
    });

    // With an empty reselection listener, tapping the bottom tab that is already selected does
    // nothing instead of navigating again.
    bottomNavigationView
        .setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
          @Override
          public void onNavigationItemReselected(@NonNull MenuItem item) {
          }
        });

    drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, 0, 0);
    // register the toggle as a drawer listener, enable the drawer indicator, white burger icon
    drawerLayout.addDrawerListener(drawerToggle);
    drawerToggle.setDrawerIndicatorEnabled(true);
    drawerToggle.getDrawerArrowDrawable().setColor(Color.parseColor("#FFFFFF"));
    // syncState aligns the indicator with the drawer's current open or closed state.
    drawerToggle.syncState();

    // A null login response means no user: the name line is empty, the email line shows the
    // not-logged-in text, and My details is hidden.
    LoginRequestResponse authenticatedUser = PrefUtils.getLoginResponse(this);

    ((TextView) headerView.findViewById(R.id.nav_patient_name))
        .setText(authenticatedUser != null ? authenticatedUser.firstName
            + " " + authenticatedUser.lastName : "");
    ((TextView) headerView.findViewById(R.id.nav_patient_email))
        .setText(authenticatedUser != null ? authenticatedUser.email : getString(
            R.string.home_not_logged_in));

    // Logout and help are hidden regardless of login state.
    navigationView.getMenu().findItem(R.id.nav_menu_logout).setVisible(false);
    navigationView.getMenu().findItem(R.id.nav_menu_help).setVisible(false);
    navigationView.getMenu().findItem(R.id.nav_menu_my_details)
        .setVisible(authenticatedUser != null);

    // connect the drawer, bottom bar and toolbar to the navigation controller
    NavigationUI.setupWithNavController(navigationView, navController);
    NavigationUI.setupWithNavController(bottomNavigationView, navController);

    // These six destinations count as top level, so the toolbar shows the drawer indicator there
    // instead of an up arrow and opens the drawer layout.
    AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(R.id.navbar_home, R.id.sensor_warmup,
        R.id.navbar_calibrate, R.id.navbar_reports, R.id.navbar_logbook, R.id.navbar_settings)
        .setOpenableLayout(drawerLayout).build();

    NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration);
    NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
    // Removing before adding keeps this activity registered only once.
    navController.removeOnDestinationChangedListener(this);
    navController.addOnDestinationChangedListener(this);

    TextView versionLabel = (TextView) findViewById(R.id.app_version_number);
    // The version name and build number are fixed literals here, not read from the package.
    versionLabel.setText(getString(R.string.app_version_number, "1.1.0",
        String.valueOf(6)));
  }

  @Override
  public void onResume() {
    super.onResume();

    // Each value from the view model's service subject replaces cgmService. A non-null service
    // gets three more subscriptions, added to the same composite so onPause drops them together
    // with this one.
    disposables.add(homeViewModel.serviceSubject.q(new h.a.r.e_2() {
      @Override
      public void accept(Object o) {
        CGMService iCgmService = (CGMService) o;

        cgmService = iCgmService;
        if (cgmService != null) {

          Log.d("cgmdebug", "subscribe for HomeScreen updates");
          // History progress has its own error consumer; the status and Bluetooth chains below
          // pass h.a.s.b.a.e in that position instead.
          disposables.add(cgmService.historyProgressStream.s(h.a.v.a.c)
              .n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .q(new HistoryProgressConsumer(HomeScreenActivity.this),
                  new HistoryErrorConsumer(HomeScreenActivity.this), h.a.s.b.a.c_4,
                  h.a.s.b.a.d)
          );

          h.a.g_2<CGMService.SensorStatus> sensorStatusStream = cgmService.observeSensorStatus();
          disposables.add(sensorStatusStream.s(h.a.v.a.c)
              .n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).q(new SensorStatusConsumer(HomeScreenActivity.this),
                  h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));

          h.a.g_2 bleState = cgmService.observeBleState();
          disposables.add(bleState.s(h.a.v.a.c)
              .n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).q(new HomeBleStateConsumer(HomeScreenActivity.this),
                  h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));
        }
      }
    }, h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));
  }

  @Override
  public void onPause() {
    super.onPause();
    // Clearing here disposes every subscription made in onResume, so updates stop while the screen
    // is paused and are set up again on the next resume.
    disposables.clear();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // Only the location request code is handled; a grant switches the default Bluetooth adapter
    // on. An empty result array, as from a cancelled request, does nothing.
    switch (requestCode) {
      case 23546: {
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          BluetoothAdapter.getDefaultAdapter().enable();
        }
      }
    }
  }

  @Override
  public void onDestinationChanged(@NonNull NavController controller,
      @NonNull NavDestination destination, @Nullable Bundle arguments) {
    // The toolbar arrow appears only for glucose events, reports, time in target, daily patterns,
    // average glucose and historical readings; it is hidden everywhere else.
    switch (destination.getId()) {
      case R.id.nav_menu_glucose_events:
      case R.id.navbar_reports:
      case R.id.nav_menu_time_in_target:
      case R.id.nav_menu_daily_patterns:
      case R.id.nav_menu_average_glucose:
      case R.id.nav_menu_historical_readings:
        toolbarDownArrow.setVisibility(View.VISIBLE);
        break;
      default:
        toolbarDownArrow.setVisibility(View.GONE);
        break;
    }
  }

  @Override
  public Resources getResources() {
    // Every resource lookup here, including the colours and strings used in onCreate, passes
    // through PrefUtils.updateResources first.
    Resources res = super.getResources();
    PrefUtils.updateResources(res);
    return res;
  }
}
