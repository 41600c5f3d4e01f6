/*
 * Builds the HTTP client and the Retrofit API. If a token is stored, it then starts posting
 * unsynced insulin and carbs events for the current transmitter session in the background; glucose
 * readings are posted on demand by syncRecords. The infinovo_sp preferences supply the token and
 * patient uuid, and the Room database supplies unsynced rows. Each event chain runs the list cast,
 * the unsynced filter, the sync chain and the result handler, whose write-back of synced = true
 * removes the row from the query. Subscriptions are collected in disposables so clearSubscriptions
 * can end them together.
 */
package app.sync;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestModel;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;
import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;
import melsatro.co.uk.infinivocgm.models.auth.RegisterUserRequestModel;
import melsatro.co.uk.infinivocgm.models.auth.ResetPassword;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.NewRegistrationModel;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.content.Context;
import android.util.Log;

import app.alarm.db.BgReadingDao;
import app.alarm.db.BgReadingDao2;
import app.alarm.db.CarbsEventDao;
import app.alarm.db.CarbsEventDaoImpl;
import app.alarm.db.CarbsEventsCallable;
import app.alarm.db.InsulinEventQueryOne;
import app.alarm.db.PatientInsulinEventDao;
import app.alarm.db.PatientInsulinEventDaoImpl;
import app.ble.cgm.requests.PrefUtils;

import com.google.gson.Gson;

import h.a.s.e.c.o;
import h.a.s.e.c.w;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import k.e0;

import n.a0;
import n.z;

import okhttp3.logging.HttpLoggingInterceptor;

public class NetworkRepository extends NetworkGateway {
	/**
	 * Set once in the constructor; the sync chain classes reach it through the repository
	 * reference they hold.
	 */
	public InfinovoApi api;
	public final Context appContext;
	/**
	 * Holds both event-sync subscriptions started by the constructor; CompositeDisposable.clear
	 * disposes them but leaves the container reusable.
	 */
	public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

	@Override
	public void clearSubscriptions() {
		disposables.clear();
	}

	public NetworkRepository(Context context) {
		appContext = context;
		Log.e("synclog", "network module created");
		HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
		loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
		File httpCacheDirectory = new File(context.getCacheDir(), "HttpCache");
		// The HTTP cache is capped at 50,000,000 bytes in a HttpCache folder under the app cache
		// directory.
		okhttp3.Cache cache = new okhttp3.Cache(httpCacheDirectory, 50000000L);
		e0.a clientBuilder = new e0().c();
		clientBuilder.z = okhttp3.internal.Util.checkDuration("timeout", 50L, TimeUnit.SECONDS);
		clientBuilder.A = okhttp3.internal.Util.checkDuration("timeout", 55L, TimeUnit.SECONDS);
		clientBuilder.y = okhttp3.internal.Util.checkDuration("timeout", 50L, TimeUnit.SECONDS);
		clientBuilder.k_3 = cache;
		clientBuilder.a(loggingInterceptor);
		clientBuilder.f = true;
		// keep no idle connections
		clientBuilder.b = new okhttp3.ConnectionPool(0, 1L, TimeUnit.NANOSECONDS);
		e0 okHttpClient = new e0(clientBuilder);
		// create a new Retrofit instance
		a0.b retrofitBuilder = new a0.b();
		// The base URL can be overridden with the cgm.api.url system property; Retrofit requires
		// it to end with a slash so relative paths such as login resolve under it.
		retrofitBuilder.a(System.getProperty("cgm.api.url", "http://203.0.113.10:8081/api/"));
		// Gson converts request and response bodies, and the RxJava 2 adapter lets interface
		// methods return reactive types.
		retrofitBuilder.d.add(retrofit2.converter.gson.GsonConverterFactory.create(new Gson()));
		retrofitBuilder.e.add(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());
		retrofitBuilder.c(okHttpClient);
		api = retrofitBuilder.b().b(InfinovoApi.class);

		String token = context.getSharedPreferences("infinovo_sp", Context.MODE_PRIVATE)
				.getString("http_token_key", "");
		// With an empty token the constructor returns here, and this instance subscribes no event
		// chain.
		if (token.isEmpty()) {
			return;
		}
		/* Prepare a chain of repos sync */
		// 1. Load insulin unsynced records
		PatientInsulinEventDao insulinEventDao = InfinovoDb.getInstance(context).insulinEventDao();
		String transmitterId = PrefUtils.getTransmitterId(context);
		// The stored session start is in seconds and is turned into milliseconds to match
		// startTime; for example, 1,000 s is bound as 1,000,000.
		long sessionStartTime = PrefUtils.getSessionStartTime(context);
		PatientInsulinEventDaoImpl insulinEventDaoImpl = (PatientInsulinEventDaoImpl) insulinEventDao;
		// Two placeholders: 1 is the transmitter id and 2 is the session start, and only rows with
		// synced = 0 are selected.
		e.v.i_2 insulinQuery = e.v.i_2.e("SELECT * FROM patient_insulin_events WHERE synced = 0 AND transmitterId = ? AND startTime = ?",
				2);
		if (transmitterId == null) {
			insulinQuery.m(1);
		} else {
			insulinQuery.n(1, transmitterId);
		}
		insulinQuery.i(2, TimeUnit.SECONDS.toMillis(sessionStartTime));
		io.reactivex.Observable insulinEvents = e.v.l_2.a(insulinEventDaoImpl.database, false, new String[]{"patient_insulin_events"},
				new InsulinEventQueryOne(insulinEventDaoImpl, insulinQuery));
		// Each emitted list is flattened into single events and already-synced ones are dropped.
		// Each remaining event is posted through InsulinSyncChain with this repository and token,
		// and InsulinSyncResultHandler receives the outcome; the subscription is kept in
		// disposables.
		disposables.add(
				h.a.g_2.of(insulinEvents.flatMapIterable(InsulinListCast.INSTANCE).filter(UnsyncedInsulinFilter.INSTANCE))
						.i(new InsulinSyncChain(this, context, token))
						.s(h.a.v.a.c)
						.q(new InsulinSyncResultHandler(context), CarbsSyncErrorLogger.INSTANCE, h.a.s.b.a.c_4, h.a.s.b.a.d)
		);

		// 2. Load carbs unsynced records
		CarbsEventDao carbsEventDao = InfinovoDb.getInstance(context).carbsEventDao();
		// Carbs repeat the insulin steps with their own table, DAO and classes, as a separate
		// subscription.
		String carbsTransmitterId = PrefUtils.getTransmitterId(context);
		long carbsSessionStartTime = PrefUtils.getSessionStartTime(context);
		CarbsEventDaoImpl carbsEventDaoImpl = (CarbsEventDaoImpl) carbsEventDao;
		e.v.i_2 carbsQuery = e.v.i_2.e("SELECT * FROM patient_carbs_events WHERE synced = 0 AND transmitterId = ? AND startTime = ?",
				2);
		if (carbsTransmitterId == null) {
			carbsQuery.m(1);
		} else {
			carbsQuery.n(1, carbsTransmitterId);
		}
		carbsQuery.i(2, TimeUnit.SECONDS.toMillis(carbsSessionStartTime));
		io.reactivex.Observable carbsEvents = e.v.l_2.a(carbsEventDaoImpl.database, false, new String[]{"patient_carbs_events"},
				new CarbsEventsCallable(carbsEventDaoImpl, carbsQuery));
		disposables.add(
				h.a.g_2.of(carbsEvents.flatMapIterable(CarbsListCast.INSTANCE).filter(UnsyncedCarbsFilter.INSTANCE))
						.i(new CarbsSyncChain(this, context, token))
						.s(h.a.v.a.c)
						.q(new CarbsSyncResultHandler(context), CarbsSyncErrorLogger.INSTANCE, h.a.s.b.a.c_4, h.a.s.b.a.d)
		);
	}

	// completes without emitting anything
	@Override
	public h.a.g_2<z<Void>> syncLoginState(LoginRequestResponse state) {
		return (h.a.g_2<z<Void>>) (h.a.g_2) h.a.s.e.c.h_2.c;
	}

	// reports success without sending a request
	@Override
	public h.a.g_2<z<Void>> syncCarbs(String header) {
		z response = z.b(200, null);
		return new w<>(response);
	}

	@Override
	public h.a.g_2<Object> syncRecords() {
		// Token, transmitter id and session start are read once per call, before the query runs,
		// and the callable below captures them.
		String token = PrefUtils.getString(appContext, "http_token_key", "");
		final String transmitterId = PrefUtils.getPrefs(appContext).getString("transmitter_id_key", "");
		final long sessionStart = PrefUtils.getLong(appContext, "session_start_time", 0L);

		// Without a token no query or request happens, and the caller gets the same shared
		// constant that syncLoginState returns.
		if (token.isEmpty()) {
			Log.w(NetworkRepository.class.getSimpleName(), "Cannot sync records, the token is null");
			return h.a.s.e.c.h_2.c;
		}

		Callable<List<BgReading>> callable = new Callable<List<BgReading>>() {
			@Override
			public List<BgReading> call() {
				BgReadingDao bgReadingDao = InfinovoDb.getInstance(appContext).bgReadingDao();
				// Only readings for this transmitter and session are fetched, with the session
				// start converted from seconds to milliseconds as in the constructor.
				return ((BgReadingDao2) bgReadingDao).getUnsyncedValidReadings(transmitterId, TimeUnit.SECONDS.toMillis(sessionStart));
			}
		};
		return new o<>(callable)
				.i(new h.a.r.j_2<List<BgReading>, h.a.g_2<List<BgReading>>>() {
					@Override
					public h.a.g_2<List<BgReading>> apply(List<BgReading> recordList) throws Exception {
						// Builds a comma-terminated id list for the log; for example, ids 7 and 8
						// give 7,8, with a trailing comma.
						String str = "";
						for (BgReading reading : recordList) {
							str = str + reading.idWithinSession + ",";
						}
						Log.d("synclog", "Sync the following recordList: " + str);
						String patientUuid = PrefUtils.getString(appContext, "patient_uuid_key", "");
						// The whole list goes in one batch request, and ListOrEmptyOnError then
						// passes on the list when the response's a() is true and an empty list
						// otherwise.
						return api.postBgReadingsBatch(token, patientUuid, recordList).m(new ListOrEmptyOnError(recordList));
					}
				}).i(new h.a.r.j_2<List<BgReading>, h.a.g_2<Object>>() {
					@Override
					public h.a.g_2<Object> apply(List<BgReading> recordList) throws Exception {
						// An empty list from a failed post skips this loop, so no reading is
						// flagged; the flagged list is then handed to the DAO's j method in one
						// call.
						for (BgReading reading : recordList) {
							reading.isSynced = true;
						}
						((BgReadingDao2) InfinovoDb.getInstance(appContext).bgReadingDao()).j(recordList);

						return h.a.g_2.l(1);
					}
				})
				.s(h.a.v.a.c);
	}

	@Override
	public h.a.g_2<z<Void>> requestPasswordReset(ResetPassword.ResetPasswordEmail email) {
		// from and version are fixed strings here rather than values supplied by the caller.
		return api.resetPassword("15", "1.1.0", email);
	}

	@Override
	public h.a.g_2<z<LoginRequestResponse>> login(LoginRequestModel model) {
		return api.loginWithModel(model);
	}

	@Override
	public n.b<RegistrationResponseModel> logout(String authHeader) {
		return api.logout(authHeader);
	}

	@Override
	public <T> h.a.g_2<z<Void>> registerUser(RegisterUserRequestModel regModel) {
		return api.registerUser(regModel);
	}

	@Override
	public h.a.g_2<z<Void>> updateSettings(PatientSettings settings) {
		String token = PrefUtils.getString(appContext, "http_token_key", "");
		String patientUuid = PrefUtils.getString(appContext, "patient_uuid_key", "");
		// Without a token the API is not called, and the returned stream fails with a Throwable
		// whose message is User not logged in.
		if (token.isEmpty()) {
			h.a.s.b.a.j_2 errorSupplier = new h.a.s.b.a.j_2<>(new Throwable("User not logged in"));
			return h.a.g_2.of(io.reactivex.Observable.error(errorSupplier));
		} else {
			return api.updatePatientSettings(token, patientUuid, settings);
		}
	}

	@Override
	public n.b<RegistrationResponseModel> registerNewCn(String from, String version, NewRegistrationModel requestBody) {
		// Integer.valueOf parses the String header, so "15" becomes 15; a non-numeric value throws
		// NumberFormatException before any request is built.
		return api.registerNewCn(Integer.valueOf(from), version, requestBody);
	}
}
