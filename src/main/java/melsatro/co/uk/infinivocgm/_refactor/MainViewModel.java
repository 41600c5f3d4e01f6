/*
 * Backs the CGM screens: it starts and binds CGMService, checks the saved session over the
 * network, stores login and registration replies, and derives a glucose trend from readings in the
 * database. The constructor checks the session and then binds the service. Once the connection
 * comes up, the service is published on serviceReadySubject and its history progress is mirrored
 * into getHistorySubject. disconnect, startScan and stopScan do nothing while no service is bound,
 * and onCleared unbinds it and drops the subscriptions this model holds.
 */
package melsatro.co.uk.infinivocgm._refactor;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.models.auth.AuthStatus;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestModel;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;
import melsatro.co.uk.infinivocgm.network.dagger.WorkerUpdateRecord;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.viewModel.RegistrationRepository;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.util.Pair;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.alarm.db.BgReadingDao;
import app.alarm.db.BgReadingDao2;
import app.alarm.db.BgReadingQueryOne;
import app.ble.cgm.requests.AppPreferences;
import app.export.excel.PreferenceStore;
import app.sync.NetworkGateway;
import app.sync.NetworkRepository;

import e.v.i_2;
import e.v.l_2;

import h.a.g_2;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import n.z;

import org.greenrobot.eventbus.EventBus;

public class MainViewModel extends AndroidViewModel  {
    private final NetworkGateway networkModule;
    /**
     * Gets the service on connect and again on disconnect, where the value is the old instance,
     * not null.
     */
    public h.a.w.a<CGMService> serviceReadySubject = new h.a.w.a<>();
    public h.a.w.a<Integer> getHistorySubject = h.a.w.a.u(-100);
    /**
     * Set by checkSession: true only when the sync reply reports success; false with no patient,
     * on a failed reply or on an error. postValue lets it be set from off the main thread.
     */
    public MutableLiveData<AuthStatus> authStatus = new MutableLiveData();
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Set on connect; null before that and after disconnect or onCleared. Every use outside the
     * connect callback checks for null.
     */
    private CGMService bgReaderService;
    private LiveData<RegistrationResponseModel> registrationResponseModelLiveData;
    private RegistrationRepository registrationRepository;

    private final Application context;

    public MainViewModel(Application mApplication) {
        super(mApplication);
        this.networkModule = new NetworkRepository(mApplication);
        this.registrationRepository = new RegistrationRepository();
        this.context = mApplication;

        checkSession(mApplication);

        // We're binding the service from application context level
        mApplication.startService(new Intent(mApplication, CGMService.class));
        // The bind passes BIND_IMPORTANT without BIND_AUTO_CREATE, so it does not create the
        // service itself. The startService call above does that, and it keeps the service running
        // after unbinding until stopSelf or stopService.
        mApplication.bindService(new Intent(mApplication, CGMService.class), mConnection, Context.BIND_IMPORTANT);
    }

    private void checkSession(Context context) {
        // With no saved patient there is no session, so false is posted at once without a network
        // call.
        if (AppPreferences.getPatient(context) == null) {
            Log.d("cgm_debug", "No registered patient");
            this.authStatus.postValue(new AuthStatus(false, ""));
        } else {
            // The stored token, empty if none, is sent with syncCarbs; the reply's a() picks true
            // or false, and an error also posts false.
            disposable.add(networkModule.syncCarbs(context.getSharedPreferences("infinovo_sp", Context.MODE_PRIVATE).getString("http_token_key", ""))
                    .g(1, TimeUnit.SECONDS)
                    .s(h.a.v.a.c)
                    .q(authResult -> {
                                if (authResult.a()){
                                    authStatus.postValue(new AuthStatus(true, ""));
                                } else {
                                    authStatus.postValue(new AuthStatus(false, ""));
                                }
                            },
                    error -> authStatus.postValue(new AuthStatus(false, "")), h.a.s.b.a.c_4, h.a.s.b.a.d));
        }
    }

    public Boolean handleLoginResponse(z<LoginRequestResponse> loginRequestResponseResponse) {
        // Success only when a_4.y equals 200. Then b is saved as the patient, and its id and the
        // X-Auth-Token header go to both AppPreferences and PreferenceStore. Any other value logs
        // c and returns false, leaving stored data untouched.
        if (loginRequestResponseResponse.a_4.y == 200) {
            AppPreferences.savePatient(context, loginRequestResponseResponse.b);
            AppPreferences.putString(context, "patient_uuid_key", loginRequestResponseResponse.b.getId());
            AppPreferences.putString(context, "http_token_key", loginRequestResponseResponse.a_4.x1.b("X-Auth-Token"));

            PreferenceStore.getInstance(context).setAccessToken(loginRequestResponseResponse.a_4.x1.b("X-Auth-Token"));
            PreferenceStore.getInstance(context).setPatientId(loginRequestResponseResponse.b.getId());

            Log.d("cgm_debug", "Login success!");
            return true;
        } else {
            Log.e("cgm_debug", "Login Failed: " + loginRequestResponseResponse.c);
            return false;
        }
    }

    /**
     * Chains two queries: the first gets the latest valid non-calibration reading of the current
     * session; t's lambda ignores that result and builds a second query over the last six minutes;
     * m turns those readings into a (trend, normal) pair.
     */
    public g_2<Pair<Integer, Boolean>> getTrend() {
        String transmitterID = AppPreferences.getPreferences(context).getString("transmitter_id_key", "");
        // The stored start time is treated as seconds and turned into milliseconds to match the
        // startTime column below.
        long sessionStartTime = AppPreferences.getLong(context, "session_start_time", 0L);
        BgReadingDao bgReadingDao = InfinovoDb.getInstance(getApplication()).bgReadingDao();

        // Latest valid non-calibration reading of the current session
        BgReadingDao2 bgReadingDaoImpl = (BgReadingDao2) bgReadingDao;
        // Three placeholders, filled in order: the transmitter id, the session start in ms and a
        // limit of 1.
        i_2 latestQuery = i_2.e("SELECT * from bg_readings_table WHERE isCalibration = 0 AND value > 0 AND transmitterId = ? AND startTime = ? ORDER BY time DESC LIMIT ?",
                3);
        if (transmitterID == null) {
            latestQuery.m(1);
        } else {
            latestQuery.n(1, transmitterID);
        }
        latestQuery.i(2, TimeUnit.SECONDS.toMillis(sessionStartTime));
        latestQuery.i(3, 1);

        return l_2.a(bgReadingDaoImpl.database, false, new String[]{"bg_readings_table"}, new BgReadingQueryOne(bgReadingDaoImpl, latestQuery))
                .t(bgReadingList -> {
                    BgReadingDao bgReadingDao1 = InfinovoDb.getInstance(getApplication()).bgReadingDao();
                    // A six-minute window by wall clock, compared against time as epoch
                    // milliseconds.
                    long since = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(6);
                    BgReadingDao2 bgReadingDaoImpl1 = (BgReadingDao2) bgReadingDao1;
                    // Unlike the first query, this one excludes only abnormal readings, keeps
                    // calibrations and zero values, and sorts oldest first, so the last two
                    // entries are the newest.
                    i_2 recentQuery = i_2.e("SELECT * from bg_readings_table WHERE  time > ? AND transmitterId = ? AND startTime = ? AND isAbnormal = 0 ORDER BY time ASC",
                            3);
                    recentQuery.i(1, since);
                    if (transmitterID == null) {
                        recentQuery.m(2);
                    } else {
                        recentQuery.n(2, transmitterID);
                    }
                    recentQuery.i(3, TimeUnit.SECONDS.toMillis(sessionStartTime));
                    return l_2.a(bgReadingDaoImpl1.database, false, new String[]{"bg_readings_table"}, new BgReadingQueryOne(bgReadingDaoImpl1, recentQuery));
                })
                .m(readings -> { List<BgReading> bgReadingList = (List<BgReading>) readings;
                    // With fewer than two readings, or any calibration in the window, the result
                    // is trend 0 and normal false.
                    if (bgReadingList.size() < 2) return new Pair<>(0, false);
                    List<BgReading> lastTwoReadings = bgReadingList.subList(bgReadingList.size() - 2, bgReadingList.size());

                    for (BgReading bgReading : bgReadingList) {
                        if (bgReading.isCalibration) return new Pair<>(0, false);
                    }

                    // 3/18 is about 0.167; a change between the two newest values at or below this
                    // is treated as flat.
                    final double THREE_DEGREES = 3.0 / 18;

                    // slope is the newest value minus the one before it. For example, 6.2 then 6.5
                    // gives 0.3 > 0.167, so direction is 1; 6.5 then 6.4 gives -0.1, which is flat
                    // and returns (0, true).
                    double slope = lastTwoReadings.get(1).value - lastTwoReadings.get(0).value;
                    if (Math.abs(slope) <= THREE_DEGREES) {
                        return new Pair<>(0, true);
                    }
                    // Past the flat check, |slope| > 3/18, so direction is 1 or -1, and trend is
                    // trendMagnitude(newer, older) times that sign.
                    int direction = slope > THREE_DEGREES ? 1 : slope < -1 * THREE_DEGREES ? -1 : 0;
                    Integer trend = (AppPreferences.trendMagnitude(lastTwoReadings.get(1).value, lastTwoReadings.get(0).value)) * direction;

                    double[] bgValues = new double[lastTwoReadings.size()];
                    double[] bgTimestamps = new double[lastTwoReadings.size()];

                    for (int i = 0; i < lastTwoReadings.size(); ++i) {
                        bgValues[i] = lastTwoReadings.get(i).value;
                        // Timestamps are the indexes 1 and 2, not times, so the fit treats the two
                        // readings as evenly spaced.
                        bgTimestamps[i] = i + 1;
                    }

                    // Regression coefficients over the last two readings and over the last point alone
                    double[] regLineCoeff = AppPreferences.linearRegression(bgTimestamps, bgValues);
                    double[] lastRegLineCoeff = AppPreferences.linearRegression(Arrays.copyOfRange(bgTimestamps, bgTimestamps.length - 1, bgTimestamps.length), Arrays.copyOfRange(bgValues, bgValues.length - 1, bgValues.length));

                    Boolean normal;
                    // For a positive trend, normal is false when both [0] coefficients are
                    // negative and the two-point one is smaller; otherwise, it is false when both
                    // are positive and the two-point one is larger. Every other case is normal.
                    if (trend > 0) {
                        normal = !(regLineCoeff[0] < 0 && lastRegLineCoeff[0] < 0 && regLineCoeff[0] < lastRegLineCoeff[0]);
                    } else {
                        normal = !(regLineCoeff[0] > 0 && lastRegLineCoeff[0] > 0 && regLineCoeff[0] > lastRegLineCoeff[0]);
                    }

                    return new Pair<>(trend, normal);

                });
    }

    /**
     * Sends the login request with the fixed values "15" and "1.1.0" and returns LiveData that is
     * set when the callback runs. If networkModule is not a NetworkRepository, nothing is sent and
     * the LiveData stays unset.
     */
    public LiveData<LoginRequestResponse> registerUser(LoginRequestModel loginRequestModel) {
        final MutableLiveData<LoginRequestResponse> data = new MutableLiveData<>();

        if (networkModule instanceof NetworkRepository) {
            ((NetworkRepository) networkModule).api.requestLogin("15", "1.1.0", loginRequestModel).L(new n.d_2<LoginRequestResponse>() {
                @Override
                public void onResponse(n.b<LoginRequestResponse> call, z<LoginRequestResponse> response) {
                    // On every reply, whichever branch a() picks, b goes into the LiveData, null
                    // included. It is stored only when it has an id and the reply carries an
                    // X-Auth-Token header; a failed call sets null.
                    if (response.a()){
                        if (response.b == null) {
                            data.setValue(response.b);
                        } else {
                            if ((response.b != null ? response.b.getId() : null) != null && response.a_4.x1.b("X-Auth-Token") != null) {
                                AppPreferences.savePatient(context, response.b);
                                AppPreferences.putString(context, "patient_uuid_key", response.b.getId());
                                AppPreferences.putString(context, "http_token_key", response.a_4.x1.b("X-Auth-Token"));

                                PreferenceStore.getInstance(context).setAccessToken(response.a_4.x1.b("X-Auth-Token"));
                                PreferenceStore.getInstance(context).setPatientId(response.b.getId());
                            }

                            data.setValue(response.b);
                        }
                    } else {
                        data.setValue(response.b);
                    }
                }

                @Override
                public void onFailure(n.b<LoginRequestResponse> call, Throwable t) {
                    data.setValue(null);
                }
            });
        }

        return data;
    }

    public void disconnect() {
        if (bgReaderService != null) {
            bgReaderService.disconnect();
        }
    }

    public boolean getBleStatue() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    public g_2<Boolean> loginUser(LoginRequestModel loginRequestModel) {
        // Each login reply is mapped through handleLoginResponse, so subscribers get true only
        // when the session was stored.
        return networkModule.login(loginRequestModel).m(this::handleLoginResponse);
    }

    public LiveData<RegistrationResponseModel> logoutAction() {
        return registrationResponseModelLiveData = registrationRepository.logoutAction(getApplication(), networkModule);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Unbinds the connection made in the constructor; the service itself was also started, so
        // unbinding alone does not stop it. disposable.clear then drops the history subscriptions
        // and any session check still running.
        getApplication().unbindService(mConnection);
        bgReaderService = null;

        networkModule.clearSubscriptions();
        disposable.clear();
    }

    public void restartComms() {
        if (bgReaderService != null) {
            // The current service is stopped first; the start and bind below report the running
            // service again through mConnection.
            bgReaderService.stopSelf();
        }

        getApplication().startService(new Intent(getApplication(), CGMService.class));
        getApplication().bindService(new Intent(getApplication(), CGMService.class), mConnection, Context.BIND_IMPORTANT);
    }

    public void startScan(String sensorId) {
        if (bgReaderService != null) {
            bgReaderService.startScan(sensorId);
        }
    }

    public void stopComms() {
        if (bgReaderService != null) {
            bgReaderService.disconnect();
            bgReaderService.stopSelf();
        }

        // Unlike restartComms, this also disconnects first and unbinds before starting and binding
        // again.
        getApplication().unbindService(mConnection);
        getApplication().startService(new Intent(getApplication(), CGMService.class));
        getApplication().bindService(new Intent(getApplication(), CGMService.class), mConnection, Context.BIND_IMPORTANT);
    }

    public void stopScan() {
        if (bgReaderService != null) {
            // Only sends the "cgmapp.scanning_canceled" action through broadcastAction; the
            // service stays running and bound.
            bgReaderService.broadcastAction("cgmapp.scanning_canceled");
        }
    }

    public void syncRecords() {
        // Posts Boolean.TRUE on the default EventBus, reaching subscribers for Boolean events,
        // then queues one WorkerUpdateRecord run with WorkManager.
        EventBus.getDefault().post(Boolean.TRUE);


        androidx.work.OneTimeWorkRequest upload = new androidx.work.OneTimeWorkRequest.Builder(WorkerUpdateRecord.class).build();
        androidx.work.WorkManager.getInstance().enqueue(upload);

    }

    /**
     * Shared by the constructor, restartComms and stopComms, so each bind reports through these
     * two callbacks.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            CGMService.CgmBinder myBinder = (CGMService.CgmBinder) binder;
            bgReaderService = myBinder.getService();

            // Subscribers to serviceReadySubject get the instance before the history subscription
            // below is made; that subscription is held in disposable until onCleared.
            serviceReadySubject.onNext(bgReaderService);
            // the history download's state for home: 1 while missed readings come in, 0 once done, -100 on failure;
            // passed on when it changes, not once per reading
            disposable.add(bgReaderService.historyProgressStream.m(progress -> progress.second > 0 ? 1 : progress.second)
                    .distinctUntilChanged().subscribe(getHistorySubject::onNext, h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));

            Log.e("cgm_debug", "ServiceBound: " + bgReaderService.binder.isBinderAlive());

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service's process is lost, not on unbindService. The old instance is
            // published before the field is nulled.
            serviceReadySubject.onNext(bgReaderService);
            bgReaderService = null;
        }
    };

}
