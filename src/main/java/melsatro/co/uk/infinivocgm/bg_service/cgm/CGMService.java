/*
 * Runs a foreground Bluetooth LE service that scans for the transmitter whose name is saved,
 * checks its PIN, connects through CgmBleManager and drives it through connection, session start,
 * session checks and stop as chains of request steps. Each live glucose reading is timed from the
 * session start and intervals kept in shared preferences, and checked against nearby readings for
 * an out-of-range sensor current. It is then stored with a trend code and tested against the
 * patient's thresholds to open, refresh or dismiss alarm events. The volatile sessionChecking flag
 * stops startSensor and startSession from running at once, and pairingAnswered lets one
 * PairingResult out per connection. Status, battery, signal, progress and DFU messages reach
 * subscribers through the subject fields, and the single binder and many alias methods expose them
 * under several names.
 */
package melsatro.co.uk.infinivocgm.bg_service.cgm;

import melsatro.co.uk.infinivocgm.AlarmActivity;
import melsatro.co.uk.infinivocgm.bg_service.toolbox.BleProfileService;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;
import melsatro.co.uk.infinivocgm.network.dagger.WorkerUpdateRecord;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;
import melsatro.co.uk.infinivocgm.util.MyApplication;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.export.excel.AlarmPlayer;
import app.export.excel.GlucoseFormatter;
import cgm.app.common.core.ble.StartupCommands;
import app.ble.cgm.requests.AuthResultMapper;
import app.ble.cgm.requests.CalibrationMapper;
import app.ble.cgm.requests.CgmBleManager;
import app.ble.cgm.requests.CgmDeviceCallback;
import app.ble.cgm.requests.CharacteristicWriteCallable;
import cgm.app.common.core.ble.cgm.ConnectStepMapper;
import app.ble.cgm.requests.ConstantCallable;
import app.ble.cgm.requests.ErrorLogger;
import app.ble.cgm.requests.HistoryMapper;
import app.ble.cgm.requests.IsBluetoothEnabledCallable;
import app.ble.cgm.requests.OpsRequestCallable;
import app.ble.cgm.requests.PollTimerTask;
import cgm.app.common.core.ble.cgm.PrefUtils;
import app.ble.cgm.requests.ProfileCallable;
import app.ble.cgm.requests.ReadBatteryTask;
import app.ble.cgm.requests.ReadStatusTask;
import app.ble.cgm.requests.ReadingsHelper;
import app.ble.cgm.requests.SensorCallable;
import app.ble.cgm.requests.SensorInfoSupplier;
import cgm.app.common.core.ble.cgm.SessionCheckMapper;
import app.ble.cgm.requests.SessionInfoMapper;
import app.ble.cgm.requests.SessionStartMapper;
import app.ble.cgm.requests.SessionState;
import app.ble.cgm.requests.SessionStateMapper;
import cgm.app.common.core.ble.cgm.SessionStopConsumer;
import cgm.app.common.core.ble.cgm.SessionSyncMapper;
import app.ble.cgm.requests.SessionTimeMapper;
import app.ble.cgm.requests.SessionUpdateConsumer;
import app.ble.cgm.requests.TimeSyncMapper;
import app.ble.cgm.requests.TransmitterIdListener;
import app.ble.cgm.requests.WriteCommandTask;
import app.ble.cgm.requests.WriteStartupCallable;
import cgm.app.common.core.ble.manager.LoggableBleManager;
import app.alarm.db.AlarmEventDao;
import app.alarm.db.AlarmEventDaoImpl;
import app.alarm.db.BgReadingDao2;
import app.alarm.db.BgReadingListFetcher;
import app.device.data.GlucoseRecord;
import app.device.data.PairingResult;
import app.device.data.StatusRecord;
import app.device.parsers.Int17Parser;
import app.device.parsers.ByteTripletParser;
import app.sync.NetworkGateway;
import app.sync.NetworkRepository;
import app.alarm.AlarmNotifier;

import com.infinovo.china.android.R;

import e.v.i_2;
import e.x.a.f.f_2;

import h.a.g_2;
import h.a.s.e.c.o;
import h.a.s.e.c.w;
import h.a.w.a;

import j.a.a.a.y;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;
import no.nordicsemi.android.log.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Foreground service that scans for the CGM transmitter, drives its session over BLE
 * and stores the received readings and alarms.
 */
public class CGMService extends BleProfileService implements CgmDeviceCallback {

	public static final int INITIAL_STATE = 0;
	/**
	 * 43200 seconds; copied into calibrationIntervalSeconds further down.
	 */
	public static final long TWELVE_HOURS_SECONDS = TimeUnit.HOURS.toSeconds(12L);
	/**
	 * Handler on the looper of the thread that builds the service; stopScanAndBroadcast and
	 * stopServiceScanAndBroadcast clear every callback and message posted to it.
	 */
	public Handler mainHandler = new Handler();
	/**
	 * Signal pair that starts at (0, -100) and is reset to it on disconnect and link loss;
	 * observeSensorStatus uses the same pair as its default.
	 */
	public a<Pair<Integer, Integer>> rssiSubject = a.u(new Pair<>(0, -100));
	/**
	 * Set in initializeManager; every BLE step chain in this class reads and writes through this
	 * one manager.
	 */
	public CgmBleManager bleManager;
	/**
	 * Last reading handleNewReading accepted; a second call with the same time returns early, so
	 * one reading gets at most one alarm pass.
	 */
	public BgReading lastReading;
	/** The latest reading the alarm check after a history download has handled. */
	public BgReading lastAlarmReading;
	public BgReading previousReading;
	public NetworkGateway networkGateway;
	public AlarmNotifier alarmNotifier;
	/**
	 * Session start in seconds, with the two intervals and warm time below, is copied to
	 * preferences when startSensor's chain emits; handleNewReading, prepareReading and
	 * onGlucoseReading read the preference copies, not these fields.
	 */
	public long sessionStartTime;
	public long communicationInterval;
	public long measurementInterval;
	public long sensorWarmTime;
	public int retryCount = 0;
	public int reconnectCount = 0;
	/**
	 * The one binder instance; getBinder and the controller, serviceBinder, resetListener and
	 * transmitterServiceMapper fields all hand out this same object.
	 */
	public final HistoryEmitter binder = new HistoryEmitter();

	@Override
	public BleProfileService.LocalBinder getBinder() {
		return binder;
	}

	/**
	 * Bluetooth on/off stream built from IsBluetoothEnabledCallable together with
	 * bluetoothEnabledSubject, which the adapter receiver and the scan and start/stop methods push
	 * into; four alias getters return this same stream.
	 */
	public g_2<Boolean> observeBluetoothEnabled() {
		return g_2.e(new o<>(IsBluetoothEnabledCallable.INSTANCE), bluetoothEnabledSubject);
	}

	/**
	 * Starts or resumes a sensor session: reads the battery, syncs the time, sets the session
	 * time, writes the startup command only when resuming, reads status, maps session state and
	 * info, then saves the session. With the adapter off it pushes false to
	 * bluetoothEnabledSubject and returns at once without touching sessionChecking. Otherwise
	 * sessionChecking stays set until the chain finishes, fails or is cancelled, through
	 * doFinally.
	 */
	@SuppressLint("CheckResult")
	public g_2<Int17Parser> startSensor(boolean resumeSession) {
		if (! BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			// no bluetooth: show the "turn on" bar
			bluetoothEnabledSubject.onNext(false);
			return (g_2<Int17Parser>) (g_2) h.a.s.e.c.h_2.c;
		}
		// Captured once, so TimeSyncMapper works from the moment of the call rather than from when
		// its step runs.
		final Calendar now = Calendar.getInstance();
		// a start takes the transmitter's replies as a session check does: no check runs meanwhile
		sessionChecking = true;
		g_2 chain = new o<>(new ReadBatteryTask(bleManager));
		// WriteStartupCallable is used only when resumeSession is true; otherwise that step is
		// built from the incoming item alone, and the status read still follows it.
		return g_2.of(chain
				.i(new TimeSyncMapper(this, now))
				.i(new SessionTimeMapper(this, resumeSession))
				.i(item -> resumeSession ? new o<>(new WriteStartupCallable(bleManager)) : new w<>(item))
				.i(item -> new o<>(new ReadStatusTask(bleManager)))
				.i(new SessionStateMapper(this))
				.i(new SessionInfoMapper(this))
				.h(session -> {
					// Saved so that handleNewReading, prepareReading and onGlucoseReading, which
					// read preferences rather than fields, pick up the new session.
					PrefUtils.putBoolean(this, "sensor_started_statue", true);
					PrefUtils.putLong(this, "session_start_time", sessionStartTime);
					PrefUtils.putLong(this, "communication_interval", communicationInterval);
					PrefUtils.putLong(this, "current_measurement_interval", measurementInterval);
					PrefUtils.putLong(this, "sensor_warm_time", sensorWarmTime);
					sensorStatusSubject.onNext(SensorStatus.RUNNING);

					PrefUtils.putBoolean(this, "get_sensor_statues", true);
					long communicationMinutes = communicationInterval;
					long interval = measurementInterval;
					long communicationSeconds = communicationMinutes * 60L;
					long start = sessionStartTime;
					GlucoseRecord record = new GlucoseRecord();
					record.startTime = start;
					// Ids and versions come from preferences with an empty default, so an unset
					// key stores an empty string rather than null.
					record.transmitterId = PrefUtils.getString(this, "transmitter_id_key", "");
					record.sensorId = PrefUtils.getString(this, "sensor_id__key", "");
					// Warm-up end in seconds, the same formula handleNewReading uses: with
					// communicationInterval 1 and measurementInterval 60 from start S, endTime =
					// 1*60*60 + (42+1)*60 + S = S + 6180.
					record.endTime = communicationSeconds * interval + (42L + communicationMinutes) * interval + start;
					record.transmitterMac = PrefUtils.getString(CGMService.this, "transmitter_mac_key", "");
					record.transmitterFirmwareVersion = PrefUtils.getString(CGMService.this, "transmitter_firmware", "");
					record.transmitterSoftwareVersion = PrefUtils.getString(CGMService.this, "transmitter_software", "");
					// One GlucoseRecord per started session; onGlucoseReading and
					// observeSensorStatus later look it up by transmitter id and session start.
					InfinovoDb.getInstance(getApplicationContext()).sessionDao().insert(record);
				}, h.a.s.b.a.d, h.a.s.b.a.c_4, h.a.s.b.a.c_4)
				.s(h.a.v.a.c).doFinally(() -> sessionChecking = false));
	}

	/**
	 * Result of the connection chain in onDeviceReady; startSession does nothing while it is null.
	 */
	public SessionState sessionState;
	/**
	 * sessionChecking is true while a startSensor or startSession chain is running;
	 * pairingAnswered is cleared in onDeviceReady and set when the first session check of that
	 * connection ends. Both are volatile so chain threads and main-thread handlers see each
	 * other's writes.
	 */
	public volatile boolean sessionChecking, pairingAnswered;
	/**
	 * At most one poll task and timer exist: startPolling and timerHandler cancel both before
	 * replacing or dropping them.
	 */
	public TimerTask pollTask;
	public Timer pollTimer;

	/**
	 * Writes an empty command and maps the reply through AuthResultMapper, discarding the result
	 * and any error. startPolling calls it once, and onStatusChanged calls it again 5 seconds
	 * after each other status while sessionTimedOut is false.
	 */
	public final void sendEmptyCommand() {
		g_2 chain = new o<>(new WriteCommandTask(bleManager, new byte[]{}));
		chain.i(AuthResultMapper.INSTANCE)
			.s(h.a.v.a.c)
			.n(h.a.v.a.c)
			.q((fromRemote) -> {
		}, h.a.s.b.a.e,
		h.a.s.b.a.c_4, h.a.s.b.a.d);
	}

	/**
	 * Restarts the wait-for-wear poll: clears the timeout flag and tick count, cancels any earlier
	 * task and timer so two never run together, then runs PollTimerTask every second starting now.
	 */
	public void startPolling() {
		sessionTimedOut = false;
		// tickCount counts timerHandler messages whose what is at most 300; resetting it starts
		// that count again.
		tickCount=0;
		if (pollTask != null) {
			pollTask.cancel();
			pollTask = null;
		}
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		pollTask = new PollTimerTask(this);
		pollTimer = new Timer();
		pollTimer.schedule(pollTask, 0L, 1000L);
		sendEmptyCommand();
	}

	/**
	 * Decides the alarm level for the newest reading and records, refreshes or dismisses alarm
	 * events. With status 1 or a non-null reading the given reading is used; a null reading with
	 * another status loads the latest stored reading of the current session. Levels are 0 below
	 * urgent low, 1 below low, 2 above high, 3 for an out-of-range reading current and -1 for
	 * none. Runs database queries on the calling thread, so it must not be called on the main
	 * thread.
	 */
	public void handleNewReading(BgReading reading, int status) {
		List<BgReading> lastReadings;
		if (status == 1) {
			lastReadings = new ArrayList<>();
			lastReadings.add(reading);
		} else if (reading == null) {
			final String transmitterId = PrefUtils.getString(getApplicationContext(), "transmitter_id_key", "");
			// Preferences keep the session start in seconds; it is converted to milliseconds, the
			// unit prepareReading stores in each reading's startTime.
			final long sessionStart = TimeUnit.SECONDS.toMillis(PrefUtils.getLong(getApplicationContext(), "session_start_time", 0L));
			lastReadings = ((BgReadingDao2) InfinovoDb.getInstance(getApplicationContext()).bgReadingDao()).getLatestReadings(1, transmitterId, sessionStart);
		} else {
			lastReadings = new ArrayList<>();
			lastReadings.add(reading);
		}
		PatientSettings settings = PrefUtils.getPatientSettings(getApplicationContext());
		// No stored reading yet: returns with no alarm raised and none dismissed.
		if (lastReadings.size() < 1) {
			return;
		}
		final BgReading lastReading = lastReadings.get(0);
		final long communicationInterval = PrefUtils.getLong(getApplicationContext(),"communication_interval",0L);
		final long measurementInterval = PrefUtils.getLong(getApplicationContext(), "current_measurement_interval", 0L);
		final long sessionStartTime = PrefUtils.getLong(getApplicationContext(), "session_start_time", 0L);
		// end of the warm-up period, in seconds
		final long sensorStartTime = communicationInterval * 60L * measurementInterval + (42L + communicationInterval) * measurementInterval + sessionStartTime;
		// Seconds, the same unit as sensorStartTime.
		final long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
		final String transmitterId1 =PrefUtils.getString(getApplicationContext(), "transmitter_id_key", "");
		// A reading with the same time as the last one handled returns here, before any alarm
		// work, so it cannot raise a second alarm.
		if (this.lastReading==null||this.lastReading.time!=lastReading.time){
			this.lastReading=lastReading;
		}else{
			return;
		}
		// a sensor current out of range raises alarm type 3
		int c = 0;
		// With one reading in the list c ends at 0 or 1; a current of 0.1 or less, or at or above
		// Integer.MAX_VALUE, counts.
		for ( BgReading bgrecord  : lastReadings  ) {
			if ( bgrecord.readingCurrent <= 0.1 || bgrecord.readingCurrent >= Integer.MAX_VALUE) {
					c++;
			}
		}
		int alarm;
		if (c==1) {
			alarm = 3;
		} else {
			alarm = -1;
		}
		// Before the warm-up end only level 3 can be set; levels 0 to 2 need now to be past
		// sensorStartTime.
		if (now > sensorStartTime) {
			// Nonzero unitsOfMeasure: the thresholds and the value are both multiplied by 18 and
			// compared as whole numbers, the value rounded up with Math.ceil and each threshold
			// through PrefUtils.roundToInt. Example: a value of 3.9 becomes ceil(70.2) = 71.
			if (settings.unitsOfMeasure != 0) {
				// Each line re-reads the settings to pick the scale, while the threshold itself
				// comes from the settings copy read at the top.
				float urgentLow = (float) (PrefUtils.getPatientSettings(getApplicationContext()).unitsOfMeasure != 0 ? settings.urgentLowThreshold * 18.0 : settings.urgentLowThreshold);
				float low = (float) (PrefUtils.getPatientSettings(getApplicationContext()).unitsOfMeasure != 0 ? settings.lowThreshold * 18.0 : settings.lowThreshold);
				float high = (float) (PrefUtils.getPatientSettings(getApplicationContext()).unitsOfMeasure != 0 ? settings.highThresholdAlarm * 18.0 : settings.highThresholdAlarm);

				// Checks run urgent low, then low, then high, so the first match wins; a value of
				// zero never matches any of them.
				if (alarm != 3) {
					if (lastReading.value != 0 && (int) Math.ceil(PrefUtils.getPatientSettings(getApplicationContext()).unitsOfMeasure != 0 ? lastReading.value * 18 : lastReading.value) < PrefUtils.roundToInt(urgentLow)) {
						alarm = 0;
					} else {
						if (lastReading.value != 0 && (int) Math.ceil(PrefUtils.getPatientSettings(getApplicationContext()).unitsOfMeasure != 0 ? lastReading.value * 18 : lastReading.value) < PrefUtils.roundToInt(low)) {
							alarm = 1;
						} else {
							 if (lastReading.value != 0 && (int) Math.ceil(PrefUtils.getPatientSettings(getApplicationContext()).unitsOfMeasure != 0 ? lastReading.value * 18 : lastReading.value) > PrefUtils.roundToInt(high))
								alarm = 2;
						}
					}
				}
			} else {
				 // unitsOfMeasure 0: the value and the thresholds are compared unscaled, after
				 // PrefUtils.roundValue on both sides.
				 if (alarm != 3) {
					if (lastReading.value != 0 && PrefUtils.roundValue(lastReading.value) < PrefUtils.roundValue(settings.urgentLowThreshold)) {
						alarm = 0;
					} else {
						if (lastReading.value != 0 && PrefUtils.roundValue(lastReading.value) < PrefUtils.roundValue(settings.lowThreshold)) {
							alarm = 1;
						} else {
							if (lastReading.value != 0 && PrefUtils.roundValue(lastReading.value) > PrefUtils.roundValue(settings.highThresholdAlarm)) {
								alarm = 2;
							}
						}
					}
				}
			}
		}
		// Urgent low always goes on; low and high also need their all-switch set in the settings.
		// Levels 3 and -1, and a low or high with its switch off, skip event handling and fall
		// through to the dismiss step below.
		if (alarm == 0 || (alarm == 1 && settings.lowalarmAllSwitchStatus != 0) || (alarm == 2&&settings.highalarmAllSwitchStatus != 0)) {
			TimeUnit unit = TimeUnit.SECONDS;
			AlarmEventDaoImpl alarmDao = (AlarmEventDaoImpl) InfinovoDb.getInstance(getApplicationContext()).alarmEventDao();
			// open alarm of the same level
			i_2 query = i_2.e("SELECT * FROM patient_alarms_events WHERE alarmType = ? AND isDismissed = 0 AND transmitterId = ? AND startTime = ?", 3);
			query.i(1, alarm);
			if (transmitterId1 == null) {
				query.m(2);
			} else {
				query.n(2, transmitterId1);
			}
			query.i(3, unit.toMillis(sessionStartTime));
			alarmDao.db.assertNotMainThread();
			// Runs on the calling thread; assertNotMainThread just above rejects a main-thread
			// caller, which is why onGlucoseReading calls this from its background task.
			Cursor cursor = e.v.q.b.b(alarmDao.db, query, false);
			PatientAlarmEvent event;
			try {
				int dbIdIndex = e.p.c0.a.j(cursor, "dbId");
				int timestampIndex = e.p.c0.a.j(cursor, "timestamp");
				int bgReadingIndex = e.p.c0.a.j(cursor, "bgReading");
				int dateIndex = e.p.c0.a.j(cursor, "date");
				int idIndex = e.p.c0.a.j(cursor, "id");
				int pidIndex = e.p.c0.a.j(cursor, "pid");
				int alarmTypeIndex = e.p.c0.a.j(cursor, "alarmType");
				int syncedIndex = e.p.c0.a.j(cursor, "synced");
				int isSnoozedIndex = e.p.c0.a.j(cursor, "isSnoozed");
				int snoozeTimeIndex = e.p.c0.a.j(cursor, "snoozeTime");
				int isDismissedIndex = e.p.c0.a.j(cursor, "isDismissed");
				int alarmHappenTimeIndex = e.p.c0.a.j(cursor, "alarmHappenTime");
				int snoozeDurationIndex = e.p.c0.a.j(cursor, "snoozeDuration");
				int transmitterIdIndex = e.p.c0.a.j(cursor, "transmitterId");
				int sessionIdIndex = e.p.c0.a.j(cursor, "sessionId");
				int startTimeIndex = e.p.c0.a.j(cursor, "startTime");
				int isHistoryIndex = e.p.c0.a.j(cursor, "isHistory");
				int isAlarmedIndex = e.p.c0.a.j(cursor, "isAlarmed");
				int dateStrIndex = e.p.c0.a.j(cursor, "dateStr");
				// Only the first row is read; any other open events of this level are left for
				// dismissActiveAlarms.
				if (cursor.moveToFirst()) {
					event = new PatientAlarmEvent();
					event.dbId = cursor.getInt(dbIdIndex);
					event.timestamp = cursor.getLong(timestampIndex);
					event.bgReading = cursor.getDouble(bgReadingIndex);
					event.date = cursor.getString(dateIndex);
					event.id = cursor.getString(idIndex);
					event.pid = cursor.getString(pidIndex);
					event.alarmType = cursor.getInt(alarmTypeIndex);
					// Boolean columns are stored as integers; any nonzero value reads as true.
					event.synced = cursor.getInt(syncedIndex) != 0;
					event.isSnoozed = cursor.getInt(isSnoozedIndex) != 0;
					event.snoozeTime = cursor.getLong(snoozeTimeIndex);
					event.isDismissed = cursor.getInt(isDismissedIndex) != 0;
					event.alarmHappenTime = cursor.getLong(alarmHappenTimeIndex);
					event.snoozeDuration = cursor.getLong(snoozeDurationIndex);
					event.transmitterId = cursor.getString(transmitterIdIndex);
					event.sessionId = cursor.getInt(sessionIdIndex);
					event.startTime = cursor.getLong(startTimeIndex);
					event.isHistory = cursor.getInt(isHistoryIndex) != 0;
					event.isAlarmed = cursor.getInt(isAlarmedIndex) != 0;
					event.dateStr = cursor.getString(dateStrIndex);
				} else {
					event = null;
				}
			} finally {
				// Closed in finally so that a failed row read still releases the cursor.
				cursor.close();
				query.p();
			}
			// An open event of this level exists: what happens next depends on whether its snooze
			// has run out.
			if (event != null) {
				// Snooze over: the same reading updates the event in place; an existing event at
				// this reading's time blocks a new one; otherwise a new event is raised below.
				if (System.currentTimeMillis() > event.snoozeTime) {
					if (event.alarmHappenTime == lastReading.time) {
						event.isSnoozed = false;
						event.bgReading = lastReading.value;
						event.alarmHappenTime = lastReading.time;
						event.isHistory = lastReading.isHistory;
						((AlarmEventDaoImpl) InfinovoDb.getInstance(getApplicationContext()).alarmEventDao()).updateEvent(event);
						return;
					}
					if (((AlarmEventDaoImpl) InfinovoDb.getInstance(getApplicationContext()).alarmEventDao()).findMatchingEvent(lastReading.time, transmitterId1, unit.toMillis(sessionStartTime)) != null) {
						return;
					}
				} else {
					// Snooze still running: stop if this reading already has an event, or if the
					// newest event of the session is at this same level, so a snoozed alarm is not
					// raised again.
					if (((AlarmEventDaoImpl) InfinovoDb.getInstance(getApplicationContext()).alarmEventDao()).findMatchingEvent(lastReading.time, transmitterId1, unit.toMillis(sessionStartTime)) != null) {
						return;
					}
					PatientAlarmEvent currentAlarmEvent = ((AlarmEventDaoImpl) InfinovoDb.getInstance(getApplicationContext()).alarmEventDao()).getLatestEvent(transmitterId1, unit.toMillis(sessionStartTime));
					if (currentAlarmEvent.alarmType == alarm) {
						return;
					}
				}
			} else {
				// No open event of this level: still stop if an event already exists for this
				// reading's time, so one reading time gets at most one new event from this path.
				if (((AlarmEventDaoImpl) InfinovoDb.getInstance(getApplicationContext()).alarmEventDao()).findMatchingEvent(lastReading.time, transmitterId1, unit.toMillis(sessionStartTime)) != null) {
					return;
				}
			}
			// Open events of the same level, and any whose snooze has run out, are dismissed
			// before the new event is stored, leaving the new one as the open event of its level.
			dismissActiveAlarms(alarm);
			AlarmEventDao eventDao = InfinovoDb.getInstance(getApplicationContext()).alarmEventDao();
			// Status 0: the new event is pre-dismissed only if the reading is at least 15 minutes
			// old or came from history.
			PatientAlarmEvent alarmEvent = buildAlarmEvent(alarm, lastReading, 0);
			((AlarmEventDaoImpl) eventDao).insertEvent(alarmEvent);
			return;
		}
		// No alarm to raise: if the reading is under 6 minutes old (360000 ms), a showing
		// AlarmActivity is closed, the sound stopped and every open alarm of the session
		// dismissed; older readings leave alarms as they are.
		if (System.currentTimeMillis() - lastReading.time < 360000L) {
			Activity current = MyApplication.instance.currentActivity;
			if(current != null && current instanceof AlarmActivity)
				current.finish();
			AlarmPlayer.getInstance().stopAlarm();
			dismissAllAlarms();
		}
	}
	/**
	 * Registered on the service's shared preferences in onCreate.
	 */
	public SharedPreferences.OnSharedPreferenceChangeListener prefListener = new TransmitterIdListener(this);

	/**
	 * @param address address of the device to be pinned
	 * @param pin pin to verify
	 */
	public boolean verifyTransmitterPin(String address, String pin) {
		// Colons are dropped and each pair of hex digits becomes one byte, so a 17-character
		// address gives 12 digits and 6 bytes; a pair that fails to parse is logged and leaves a
		// zero byte.
		final String addressHex = address.replace(":", "");
		byte[] addressBytes = new byte[addressHex.length() / 2];
		for (int i = 0; i < addressBytes.length; i++) {
			int index = i * 2;
			try {
				int val = Integer.parseInt(addressHex.substring(index, index + 2), 16);
				addressBytes[i] = (byte) val;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		byte[] key;
		String keyErrorMessage = "Invalid key";
		try {
			// The address bytes are signed with HMAC-SHA256 under StartupCommands.PIN_KEY.
			Mac sha256Mac = Mac.getInstance("HmacSHA256");
			sha256Mac.init(new SecretKeySpec(StartupCommands.PIN_KEY, sha256Mac.getAlgorithm()));
			key = sha256Mac.doFinal(addressBytes);
		} catch (NoSuchAlgorithmException e) {
			keyErrorMessage = "Hash algorithm SHA-1 is not supported";
			Log.e("", keyErrorMessage, e);
			key = new byte[] { (byte) 0 };
		} catch (InvalidKeyException e) {
			Log.e("", keyErrorMessage, e);
			key = new byte[] { (byte) 0 };
		}
		// Only the first two bytes of the digest are kept, which gives a four-hex-digit code.
		byte[] keyFiltered = new byte[] { key[0], key[1] };
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < keyFiltered.length; i++) {
			// Masking with 0xFF prints negative bytes as 80 to ff; a single digit gets a leading
			// zero, so 0x0A prints as 0a.
			String hex = Integer.toHexString(keyFiltered[i] & 0xFF);
			if (hex.length() < 2) {
				sb.append(0);
			}
			sb.append(hex);
		}
		// Case is ignored, so a pin of 0A1B matches 0a1b.
		return sb.toString().equalsIgnoreCase(pin);
	}

	/**
	 * Marks as dismissed and snoozed every undismissed alarm of the current transmitter and
	 * session that is at newAlertLevel or whose snoozeTime is at or before now, newest first, and
	 * writes them back with one updateEvents call.
	 */
	public final void dismissActiveAlarms(int newAlertLevel) {
		long sessionStart = PrefUtils.getLong(getApplicationContext(), "session_start_time", 0L);
		String transmitterId =PrefUtils.getString(getApplicationContext(), "transmitter_id_key", "");
		AlarmEventDaoImpl alarmDao = (AlarmEventDaoImpl) InfinovoDb.getInstance(getApplicationContext()).alarmEventDao();
		long now = System.currentTimeMillis();
		// Alarm events keep the session start in milliseconds, while preferences keep it in
		// seconds.
		long startTime = TimeUnit.SECONDS.toMillis(sessionStart);
		// active alarms of this level, or any whose snooze has run out
		i_2 query = i_2.e("SELECT * FROM patient_alarms_events WHERE (alarmType = ? OR snoozeTime <= ?)  AND isDismissed = 0 AND transmitterId = ? AND startTime = ? ORDER BY timestamp DESC", 4);
		query.i(1, newAlertLevel);
		query.i(2, now);
		if (transmitterId == null) {
			query.m(3);
		} else {
			query.n(3, transmitterId);
		}
		query.i(4, startTime);
		alarmDao.db.assertNotMainThread();
		Cursor cursor = e.v.q.b.b(alarmDao.db, query, false);
		List<PatientAlarmEvent> activeAlarms;
		try {
			int dbIdIndex = e.p.c0.a.j(cursor, "dbId");
			int timestampIndex = e.p.c0.a.j(cursor, "timestamp");
			int bgReadingIndex = e.p.c0.a.j(cursor, "bgReading");
			int dateIndex = e.p.c0.a.j(cursor, "date");
			int idIndex = e.p.c0.a.j(cursor, "id");
			int pidIndex = e.p.c0.a.j(cursor, "pid");
			int alarmTypeIndex = e.p.c0.a.j(cursor, "alarmType");
			int syncedIndex = e.p.c0.a.j(cursor, "synced");
			int isSnoozedIndex = e.p.c0.a.j(cursor, "isSnoozed");
			int snoozeTimeIndex = e.p.c0.a.j(cursor, "snoozeTime");
			int isDismissedIndex = e.p.c0.a.j(cursor, "isDismissed");
			int alarmHappenTimeIndex = e.p.c0.a.j(cursor, "alarmHappenTime");
			int snoozeDurationIndex = e.p.c0.a.j(cursor, "snoozeDuration");
			int transmitterIdIndex = e.p.c0.a.j(cursor, "transmitterId");
			int sessionIdIndex = e.p.c0.a.j(cursor, "sessionId");
			int startTimeIndex = e.p.c0.a.j(cursor, "startTime");
			int isHistoryIndex = e.p.c0.a.j(cursor, "isHistory");
			int isAlarmedIndex = e.p.c0.a.j(cursor, "isAlarmed");
			int dateStrIndex = e.p.c0.a.j(cursor, "dateStr");
			activeAlarms = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				PatientAlarmEvent activeAlarm = new PatientAlarmEvent();
				activeAlarm.dbId = cursor.getInt(dbIdIndex);
				activeAlarm.timestamp = cursor.getLong(timestampIndex);
				activeAlarm.bgReading = cursor.getDouble(bgReadingIndex);
				activeAlarm.date = cursor.getString(dateIndex);
				activeAlarm.id = cursor.getString(idIndex);
				activeAlarm.pid = cursor.getString(pidIndex);
				activeAlarm.alarmType = cursor.getInt(alarmTypeIndex);
				activeAlarm.synced = cursor.getInt(syncedIndex) != 0;
				activeAlarm.isSnoozed = cursor.getInt(isSnoozedIndex) != 0;
				activeAlarm.snoozeTime = cursor.getLong(snoozeTimeIndex);
				activeAlarm.isDismissed = cursor.getInt(isDismissedIndex) != 0;
				activeAlarm.alarmHappenTime = cursor.getLong(alarmHappenTimeIndex);
				activeAlarm.snoozeDuration = cursor.getLong(snoozeDurationIndex);
				activeAlarm.transmitterId = cursor.getString(transmitterIdIndex);
				activeAlarm.sessionId = cursor.getInt(sessionIdIndex);
				activeAlarm.startTime = cursor.getLong(startTimeIndex);
				activeAlarm.isHistory = cursor.getInt(isHistoryIndex) != 0;
				activeAlarm.isAlarmed = cursor.getInt(isAlarmedIndex) != 0;
				activeAlarm.dateStr = cursor.getString(dateStrIndex);
				activeAlarms.add(activeAlarm);
			}
		} finally {
			cursor.close();
			query.p();
		}
		// An empty result still reaches updateEvents, with an empty list.
		for (PatientAlarmEvent activeAlarm : activeAlarms) {
			activeAlarm.isDismissed = true;
			activeAlarm.isSnoozed = true;
		}
		((AlarmEventDaoImpl) InfinovoDb.getInstance(getApplicationContext()).alarmEventDao()).updateEvents(activeAlarms);
	}

	/** The binder under the names its clients use: the service as service/cgmService. */
	public class CgmBinder extends BleProfileService.LocalBinder {
		public final CGMService service = CGMService.this, cgmService = CGMService.this;

		public CGMService getService() {
			return CGMService.this;
		}
	}

	public class Controller extends CgmBinder {
	}

	/** Binder handed to bound clients. */
	public class HistoryEmitter extends Controller {
		public static final int DEFAULT_STATE = 0;

		/**
		 * onReset and stopTransmitter both do exactly what stopSensor does.
		 */
		@SuppressLint("CheckResult")
		public void onReset(Fragment fragment) {
			stopSensor(fragment);
		}

		public void stopTransmitter(Fragment fragment) {
			stopSensor(fragment);
		}

		/**
		 * Sends the stop request through OpsRequestCallable and passes the reply, with the
		 * fragment, to SessionStopConsumer; with Bluetooth off it only pushes false to
		 * bluetoothEnabledSubject. Errors are logged and not retried.
		 */
		public void stopSensor(final Fragment fragment) {
			if (! BluetoothAdapter.getDefaultAdapter().isEnabled()) {
				bluetoothEnabledSubject.onNext(false);
				return;
			}
			new o<>(new OpsRequestCallable(bleManager))
				.s(h.a.v.a.c)
				.q(new SessionStopConsumer(this, fragment), new h.a.r.e_2<Throwable>() {
				@Override
				public void accept(Throwable throwable) {
					Log.e("CgmService", "Error while stopping cgm:");
					throwable.printStackTrace();
				}
			},
			h.a.s.b.a.c_4, h.a.s.b.a.d);
		}
	}

	/**
	 * Scans for any device that advertises the CgmBleManager.recordAccessUuid service and reports
	 * matches through genericScanCallback.
	 */
	@SuppressLint("MissingPermission")
	public void startServiceScan() {
		ScanFilter originalRelayFilter = new ScanFilter.Builder()
				.setServiceUuid(new ParcelUuid(CgmBleManager.recordAccessUuid))
				.build();
		ArrayList<ScanFilter> filters = new ArrayList<>();
		filters.add(originalRelayFilter);
		ScanSettings settings = new ScanSettings.Builder()
				.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
				.build();
		// Stopping first means a repeat call restarts the scan instead of failing as already
		// started.
		if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().stopScan(genericScanCallback);
			BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().startScan(filters, settings, genericScanCallback);
		} else {
			bluetoothEnabledSubject.onNext(false);
		}
	}

	/**
	 * Each result with a named device is posted as a BluetoothDevice on the default EventBus;
	 * batch results go no further than the superclass call.
	 */
	public ScanCallback genericScanCallback = new ScanCallback() {
		@SuppressLint("MissingPermission")
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			if ( result != null) {
				if ( result.getDevice()!= null && result.getDevice().getName()!= null &&  result.getDevice().getName().startsWith("")) {
					EventBus.getDefault().post(result.getDevice());
				}
			}
		}

		@Override
		public void onBatchScanResults(List<ScanResult> results) {
			super.onBatchScanResults(results);
		}

		@Override
		public void onScanFailed(int errorCode) {
			// Failure is announced as a local jdoe.scanning_stopped broadcast, the same action
			// phoneScanCallback sends when it stops.
			Intent scanningStopped = new Intent("jdoe.scanning_stopped");
			androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(CGMService.this).sendBroadcast(scanningStopped);
		}
	};

	/**
	 * Tick count for the wear poll, incremented by timerHandler and reset by startPolling.
	 */
	public int tickCount = 0;
	/**
	 * Set once the wear wait times out; onStatusChanged then stops resending the empty command
	 * until startPolling clears it.
	 */
	public boolean sessionTimedOut = false;
	/**
	 * Handles the poll messages: a what of at most 300 only counts a tick; 1000, sent by
	 * startSession, stops the poll without a report; any other value above 300 reports
	 * OUT_TIME_WEAR, stops the poll and sets sessionTimedOut.
	 */
	public Handler timerHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what<=300) {
				tickCount++;
			}else{
				if (msg.what == 1000) {
					if (pollTask != null) {
						pollTask.cancel();
						pollTask = null;
					}
					if (pollTimer != null) {
						pollTimer.cancel();
						pollTimer = null;
					}
				}
				else {
					newStatusSubject.onNext(CGMService.NewStatus.OUT_TIME_WEAR);
					if (pollTask != null) {
						pollTask.cancel();
						pollTask = null;
					}
					if (pollTimer != null) {
						pollTimer.cancel();
						pollTimer = null;
					}
					sessionTimedOut = true;
				}
			}
		}
	};

	/**
	 * Registers the three receivers, builds the alarm notifier and its notification channel, goes
	 * to the foreground, then scans for the saved transmitter when one is paired; onDestroy
	 * unregisters the same receivers.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(disconnectReceiver, new IntentFilter("no.nordicsemi.android.nrftoolbox.cgms.ACTION_DISCONNECT"));
		registerReceiver(adapterStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		alarmNotifier = new AlarmNotifier(this, true);
		Log.e("logJdoe", "Service created");
		AlarmNotifier notifier = alarmNotifier;
		// Notification channels exist from API 26, and the channel has to exist before
		// startForeground posts a notification on it.
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationChannel channel = new NotificationChannel("23456", "Sensor Service", NotificationManager.IMPORTANCE_HIGH);
			channel.setDescription("");
			(notifier.notificationManager = notifier.context.getSystemService(NotificationManager.class)).createNotificationChannel(channel);
		}
		startForeground(23456, alarmNotifier.buildNotification(getString(R.string.system_ready), "", R.drawable.ic_reading_24dp, Uri.parse(""), new long[] { 0L }));
		// register bond state receiver
		IntentFilter bondFilter = new IntentFilter();
		bondFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		registerReceiver(bondReceiver, bondFilter);
		// start scanning for a known transmitter, or report that there is none
		String transmitterId =getSharedPreferences("infinovo_sp", MODE_PRIVATE).getString("transmitter_id_key", "");
		// A saved id with no paired transmitter neither scans nor reports NO_SENSOR, so the status
		// stays UNKNOWN unless something else sets it.
		if(!transmitterId.isEmpty()) {
			if (PrefUtils.getPairedTransmitter(this) != null) {
				startScanFor(transmitterId);
			}
		}else{
			sensorStatusSubject.onNext(SensorStatus.NO_SENSOR);
		}
		getSharedPreferences("infinovo_sp",MODE_PRIVATE).registerOnSharedPreferenceChangeListener(prefListener);
		Context context = getApplicationContext();

		// Created after the scan may already have started; onDestroy clears its subscriptions.
		networkGateway = new NetworkRepository(context);
		DfuServiceListenerHelper.registerProgressListener(this, dfuListener);
	}

	public final void clearCachedState() {
	}

	/**
	 * Undoes onCreate: cancels notification 229, unregisters the three receivers and the DFU
	 * listener, and clears the network and notifier subscriptions before the base class shuts
	 * down.
	 */
	@Override
	public void onDestroy() {
		Log.e("logJdoe", "destroy CGM service");
		((NotificationManager) alarmNotifier.context.getSystemService(NOTIFICATION_SERVICE)).cancel(229);
		unregisterReceiver(disconnectReceiver);
		unregisterReceiver(adapterStateReceiver);
		unregisterReceiver(bondReceiver);
		networkGateway.clearSubscriptions();
		AlarmNotifier notifier = alarmNotifier;
		PrefUtils.getPreferences(notifier.context).unregisterOnSharedPreferenceChangeListener(notifier.preferenceListener);
		notifier.disposables.clear();
		DfuServiceListenerHelper.unregisterProgressListener(this, dfuListener);
		super.onDestroy();
	}

	/**
	 * Keeps the manager in bleManager as well as returning it to the base class, so the step
	 * chains and the base class share one connection.
	 */
	@Override
	public LoggableBleManager<CgmDeviceCallback> initializeManager() {
		CgmBleManager manager = new CgmBleManager(this);
		bleManager = manager;
		manager.g = this;
		return manager;
	}

	@Override
	public void removeNotification() {
		((NotificationManager) alarmNotifier.context.getSystemService(NOTIFICATION_SERVICE)).cancel(229);
	}

	@Override
	public void resetState() {
		clearCachedState();
	}

	/**
	 * Starts a low latency scan for the transmitter with the given name.
	 */
	@SuppressLint("MissingPermission")
	public void startScanFor(String forId) {
		// Logged before the adapter check, so it also appears when Bluetooth is off.
		Log.w("bleScaner", "scanning for " + forId + "...");
		// Matches only devices whose advertised name equals forId exactly.
		ScanFilter scanFilter = new ScanFilter.Builder()
				.setDeviceName(forId)
				.build();
		ArrayList<ScanFilter> filters = new ArrayList<>();
		filters.add(scanFilter);
		ScanSettings settings = new ScanSettings.Builder()
				.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
				.build();
		// Stopping first lets the scan restart with the new filter instead of failing as already
		// started; the notification and status switch to connecting only when a scan actually
		// starts.
		if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().stopScan(phoneScanCallback);
			BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().startScan(filters, settings, phoneScanCallback);
			alarmNotifier.updateNotification(getString(R.string.statues_connecting), "");
			sensorStatusSubject.onNext(SensorStatus.SCANNING);
		} else {
			bluetoothEnabledSubject.onNext(false);
		}
	}

	// Connects to the scanned transmitter once its pin has been verified
	public ScanCallback phoneScanCallback = new ScanCallback() {
		// Acts on the first result: the scan is stopped before the pin check, so a wrong pin ends
		// the search with a toast and SCANNING_FAILED instead of waiting for another device.
		@SuppressLint("MissingPermission")
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			Log.e("jdoe", "scanResult: " + result.getDevice().getName());
			stopScanAndBroadcast("jdoe.scanning_stopped");
			// An empty saved pin is rejected without hashing anything.
			String transmitterPin = PrefUtils.getString(CGMService.this, "cgm_pin", "");
			if (! TextUtils.isEmpty(transmitterPin) && verifyTransmitterPin(result.getDevice().getAddress(), transmitterPin)) {
				connectDevice(result.getDevice().getName(), result.getDevice().getAddress());
			} else {
				Toast.makeText(CGMService.this, getResources().getString(R.string.incorrect_pin_alert), Toast.LENGTH_LONG).show();
				sensorStatusSubject.onNext(SensorStatus.SCANNING_FAILED);
			}
		}

		// Also reports SCANNING_FAILED, which genericScanCallback's failure handler does not.
		@Override
		public void onScanFailed(int errorCode) {
			Intent scanningStopped = new Intent("jdoe.scanning_stopped");
			androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(CGMService.this).sendBroadcast(scanningStopped);
			sensorStatusSubject.onNext(SensorStatus.SCANNING_FAILED);
			Log.e("jdoe", "Scan failed, reason: " + errorCode);
		}
	};
	/**
	 * Stops both scans, which sends the jdoe.scanning_canceled broadcast twice, then queues a
	 * disconnect on the BLE manager.
	 */
	public void cancelScanAndDisconnect() {
		stopScanAndBroadcast("jdoe.scanning_canceled");
		stopServiceScanAndBroadcast("jdoe.scanning_canceled");
		bleManager.disconnect().enqueue();
	}

	/**
	 * Removing every mainHandler callback also drops anything else posted there; the broadcast
	 * goes out even when Bluetooth is off and no scan was stopped.
	 */
	@SuppressLint("MissingPermission")
	public void stopScanAndBroadcast(String action) {
		mainHandler.removeCallbacksAndMessages(null);
		if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().stopScan(phoneScanCallback);
		}
		Intent scanningStopped = new Intent(action);
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(scanningStopped);
	}
	/**
	 * Same as stopScanAndBroadcast, but for the service-UUID scan that startServiceScan runs.
	 */
	@SuppressLint("MissingPermission")
	public void stopServiceScanAndBroadcast(String action) {
		mainHandler.removeCallbacksAndMessages(null);
		if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().stopScan(genericScanCallback);
		}
		Intent scanningStopped = new Intent(action);
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(scanningStopped);
	}

	/**
	 * Resets the three stored alarm preferences to zero and marks every undismissed alarm of the
	 * session as dismissed and snoozed, whatever its level.
	 */
	public final void dismissAllAlarms() {
		long sessionStart = PrefUtils.getLong(getApplicationContext(), "session_start_time", 0L);
		String transmitterId =PrefUtils.getString(getApplicationContext(), "transmitter_id_key", "");
		PrefUtils.putInt(getApplicationContext(), "last_alrm_miuts", 0);
		PrefUtils.putInt(getApplicationContext(),"alarm_type",0);
		PrefUtils.putLong(getApplicationContext(),"alarm_snooze_mills_second",0L);
		List<PatientAlarmEvent> activeAlarms = ((AlarmEventDaoImpl) InfinovoDb.getInstance(getApplicationContext()).alarmEventDao()).getUndismissedEvents(transmitterId,TimeUnit.SECONDS.toMillis(sessionStart));
		for (PatientAlarmEvent activeAlarm : activeAlarms) {
			activeAlarm.isDismissed = true;
			activeAlarm.isSnoozed = true;
		}
		((AlarmEventDaoImpl) InfinovoDb.getInstance(getApplicationContext()).alarmEventDao()).updateEvents(activeAlarms);
	}

	/**
	 * Copies the reading into a new event whose timestamp and alarmHappenTime are both the reading
	 * time; startTime is the reading's own, which prepareReading sets in milliseconds.
	 */
	public final PatientAlarmEvent buildAlarmEvent(int alarmType, BgReading lastReading, int status ) {
		PatientAlarmEvent e = new PatientAlarmEvent();
		e.alarmType = alarmType;
		e.bgReading = lastReading.value;
		e.id = lastReading.id;
		e.pid = lastReading.patientId;
		e.date = lastReading.timeString;
		e.timestamp = lastReading.time;
		e.alarmHappenTime = lastReading.time;
		e.transmitterId = lastReading.transmitterId;
		e.sessionId = lastReading.sessionId;
		e.startTime = lastReading.startTime;
		e.isHistory = lastReading.isHistory;
		// Created already dismissed when status is 1, the reading is 15 minutes old or more
		// (900000 ms), or it came from history, so such events are stored but never open.
		if (status == 1 || System.currentTimeMillis() - lastReading.time >= 1000 * 60 * 15 || lastReading.isHistory) {
			e.isDismissed = true;
			e.isSnoozed = true;
		}
		return e;
	}

	/**
	 * Runs the connection steps one second after the device is ready, then chooses between a
	 * session check through startSession, a wait-for-wear poll and a low-battery report.
	 */
	@SuppressLint("CheckResult")
	@Override
	public void onDeviceReady(BluetoothDevice device) {
		Log.e("CgmService", "device ready");
		// A new connection may answer pairing again; the first session check of this connection
		// sets the flag back.
		pairingAnswered = false;
		PrefUtils.putBoolean(this, "more1Minutes", false);
		alarmNotifier.updateNotification(getString(R.string.notification_transmitter_connected), "");
		sensorStatusSubject.onNext(SensorStatus.READY);
		// run the connection steps, then start or resume the session
		g_2 chain = new o<>(new CharacteristicWriteCallable(bleManager));
		// the steps after the pause block on BLE requests; on the io scheduler one that Bluetooth off strands keeps only its own thread
		g_2.of(chain.delay(1L, TimeUnit.SECONDS, h.a.v.a.c))
				.i(new SessionStartMapper(this))
				.i((input) -> {
					newStatusSubject.onNext(NewStatus.CONNECTING);
					return new o<>(new WriteCommandTask(bleManager, new byte[] {}));
				})
				.i((input) -> new o<>(new ProfileCallable((ByteTripletParser) input)))
				.i((input) -> new o<>(new SensorCallable((ByteTripletParser) input)))
				.i((input) -> new o<>(new ConstantCallable((ByteTripletParser) input)))
				.i(new ConnectStepMapper(this))
				.s(h.a.v.a.c)
				.n(h.a.v.a.c)
				.q(
						(item) -> {
							SessionState state = (SessionState) item;
							this.sessionState = state;
							state.label = device.getName();
							newStatusSubject.onNext(CGMService.NewStatus.CONNECTED);
							StatusRecord reader = state.reader;
							// startSession runs when the reader is not valid, is enabled, or a
							// transmitter id is already saved; only a valid, not enabled reader
							// with no saved id goes on to the battery check and polling.
							if( !reader.valid || reader.enabled||!PrefUtils.getString(this, "transmitter_id_key", "").isEmpty()) {
								newStatusSubject.onNext(CGMService.NewStatus.WAIT_WEAR);
								startSession(this);
							}else{
								// Polling needs a battery level of at least 10; below that only
								// LOW_BATTERY is reported and no poll starts.
								if (batterySubject.v().intValue() >= 10){
									newStatusSubject.onNext(CGMService.NewStatus.WAIT_WEAR);
									startPolling();
								}else {
									newStatusSubject.onNext(CGMService.NewStatus.LOW_BATTERY);
								}
							}
						}, h.a.s.b.a.e,
						h.a.s.b.a.c_4, h.a.s.b.a.d);
	}

	@Override
	public void onBatteryLevelChanged(BluetoothDevice device, int level) {
		batterySubject.onNext(level);
	}

	/**
	 * Codes pushed to connectionState in this class: 2 connecting, 1 connected, 0 disconnected, -1
	 * link lost.
	 */
	@Override
	public void onDeviceDisconnected(BluetoothDevice device) {
		super.onDeviceDisconnected(device);
		connectionState.onNext(0);
		Log.e("CgmService", "device disconnected");
		alarmNotifier.updateNotification(getString(R.string.connecting_wait), "");
		rssiSubject.onNext(new Pair<>(0, -100));
		sensorStatusSubject.onNext(SensorStatus.DISCONNECTED);
	}

	@Override
	public void onReadingUpdated(final BluetoothDevice device, final BgReading point) {
			Log.d("jdoe", "new HISTORY record received: " + point.value
					+ ",  " + point.byteArray);
	}

	/**
	 * Handles one live reading with two background tasks: one updates readingStateSubject from the
	 * session end, the other prepares, stores and alarm-checks the reading. A sync broadcast to
	 * another package's SyncReceiver is sent first, when due.
	 */
	@Override
	public void onGlucoseReading(BluetoothDevice device, BgReading reading) {
		// ask the companion app to sync, at most every 3 minutes
		if (getSharedPreferences("infinovo_sp", MODE_PRIVATE).getLong("LAST_SYNC_TIME", 0L) == 0L || System.currentTimeMillis()
				>= getSharedPreferences("infinovo_sp", MODE_PRIVATE).getLong("LAST_SYNC_TIME", 0L) + 180000L) {
			// A LAST_SYNC_TIME of 0 means no sync was sent yet; the time is saved after the
			// broadcast, so the next one waits 180000 ms from here.
			Intent intent = new Intent();
			intent.setAction("com.infinovo.share_andriod.syncdata");
			intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			// An explicit component together with FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast
			// reach that receiver even if its app is in the stopped state.
			intent.setComponent(new ComponentName("com.infinovo.share_andriod",
					"com.infinovo.share_andriod.SyncReceiver"));
			sendBroadcast(intent);
			long currentTimeMillis = System.currentTimeMillis();
			getSharedPreferences("infinovo_sp", MODE_PRIVATE).edit().putLong("LAST_SYNC_TIME", currentTimeMillis).apply();
		}
		Callable<Object> readingStateTask = () -> {
			long communicationInterval = PrefUtils.getLong(CGMService.this, "communication_interval", 0L);
			long measurementInterval = PrefUtils.getLong(CGMService.this, "current_measurement_interval", 0L);
			// Warm-up end in seconds, the same formula handleNewReading uses.
			long sensorStartTime = communicationInterval * 60L * measurementInterval + (42L + communicationInterval) * measurementInterval
					+ PrefUtils.getLong(CGMService.this, "session_start_time", 0L);
			long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
			String transmitterId = PrefUtils.getTransmitterId(getApplicationContext());
			long sessionStart = PrefUtils.getSessionStartTime(getApplicationContext());
			GlucoseRecord latest = InfinovoDb.getInstance(getApplicationContext()).sessionDao().findSession(transmitterId, sessionStart);
			// A session saved with endTime equal to startTime uses the warm-up end as its end;
			// only the loaded copy changes and nothing is written back.
			if (latest != null && latest.endTime == latest.startTime) {
				latest.endTime = sensorStartTime;
			}
			// Inside the session with a reading of 0.0: 1 once warm-up is over, 0 while warming
			// up. Past the session end: 2. Any other case leaves the state as it was.
			if (latest != null && now <= latest.endTime && reading.getValue() == 0.0) {
				readingStateSubject.onNext(sensorStartTime <= now ? 1 : 0);
			} else if (latest != null && now > latest.endTime) {
				readingStateSubject.onNext(2);
			}
			return new Object();
		};
		new o<>(readingStateTask).s(h.a.v.a.c).p();
		Callable<BgReading> processTask = () -> {
			String transmitterId = PrefUtils.getTransmitterId(getApplicationContext());
			long sessionStart = PrefUtils.getSessionStartTime(getApplicationContext());
			GlucoseRecord latest = InfinovoDb.getInstance(getApplicationContext()).sessionDao().findSession(transmitterId, sessionStart);
			// With no stored session the reading gets session id -1; isLatestOne false makes
			// prepareReading recompute the time and run the abnormal checks.
			final BgReading result = prepareReading(reading, latest == null ? -1 : latest.id, false, true);
			// The reading notification needs threeSwitchStatus 1, a positive normal value and no
			// history download under way.
			if (PrefUtils.getPatientSettings(CGMService.this).threeSwitchStatus == 1 && result.value > 0.0
					&& !result.isAbnormal
					&& !PrefUtils.getBoolean(getApplicationContext(), "get_history_data_ing", false)) {
				alarmNotifier.updateNotification(getString(R.string.notification_bg_reading),
						new GlucoseFormatter(getApplicationContext(), reading.value).formatWithUnit(true));
			}
			// During a history download readings are saved with isWaitShow and isGetInHistory set,
			// and without a trend, an EventBus post or an upload worker.
			if (PrefUtils.getBoolean(getApplicationContext(), "get_history_data_ing", false)) {
				result.isWaitShow = true;
				result.isGetInHistory = true;
				((BgReadingDao2) InfinovoDb.getInstance(getApplicationContext()).bgReadingDao()).insert(result);
			} else {
				result.isWaitShow = false;
				result.isGetInHistory = false;
				if (!result.isAbnormal) {
					// Only normal readings get computeTrend; abnormal ones are stored without it.
					result.trend = computeTrend(CGMService.this, result);
				}
				((BgReadingDao2) InfinovoDb.getInstance(getApplicationContext()).bgReadingDao()).insert(result);
				// Boolean.TRUE goes on the default EventBus for each stored live reading, and one
				// WorkerUpdateRecord request is queued per reading.
				EventBus.getDefault().post(Boolean.TRUE);
				androidx.work.OneTimeWorkRequest request = new androidx.work.OneTimeWorkRequest.Builder(WorkerUpdateRecord.class).build();
				androidx.work.WorkManager.getInstance().enqueue(request);
			}
			// Normal live readings go through handleNewReading with status 0 and refresh the
			// notifier; abnormal ones, and any during a history download, clear alarms only if the
			// reading is under 6 minutes old.
			if (!result.isAbnormal
					&& !PrefUtils.getBoolean(getApplicationContext(), "get_history_data_ing", false)) {
				handleNewReading(result, 0);
				alarmNotifier.refresh();
				alarmNotifier.readingSubject.onNext(result);
			} else if (System.currentTimeMillis() - result.time < 360000L) {
				Activity current = MyApplication.instance.currentActivity;
				if (current != null && current instanceof AlarmActivity) {
					current.finish();
				}
				AlarmPlayer.getInstance().stopAlarm();
				dismissAllAlarms();
			}
			return result;
		};
		// Errors from the task are only printed.
		new o<>(processTask).s(h.a.v.a.c).q(stored -> {
		}, throwable -> throwable.printStackTrace(), h.a.s.b.a.c_4, h.a.s.b.a.d);
		Log.d("jdoe", "new record received: " + reading.value + ",  " + reading.byteArray);
	}

	/**
	 * The four operation callbacks send the same kind of local broadcast: the action names the
	 * outcome, EXTRA_DEVICE carries the inherited bluetoothDevice field rather than the device
	 * argument, and EXTRA_DATA is false only for not supported.
	 */
	@Override
	public void onOperationNotSupported(BluetoothDevice device) {
		final Intent broadcast = new Intent("no.nordicsemi.android.nrftoolbox.cgms.OPERATION_NOT_SUPPORTED");
		broadcast.putExtra("no.nordicsemi.android.nrftoolbox.EXTRA_DEVICE", bluetoothDevice);
		broadcast.putExtra("no.nordicsemi.android.nrftoolbox.cgms.EXTRA_DATA", false);
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
	}

	@Override
	public void onOperationCompleted(BluetoothDevice device) {
		final Intent broadcast = new Intent("no.nordicsemi.android.nrftoolbox.cgms.OPERATION_COMPLETED");
		broadcast.putExtra("no.nordicsemi.android.nrftoolbox.EXTRA_DEVICE", bluetoothDevice);
		broadcast.putExtra("no.nordicsemi.android.nrftoolbox.cgms.EXTRA_DATA", true);
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
	}

	@Override
	public void onOperationFailed(BluetoothDevice device) {
		final Intent broadcast = new Intent("no.nordicsemi.android.nrftoolbox.cgms.OPERATION_FAILED");
		broadcast.putExtra("no.nordicsemi.android.nrftoolbox.EXTRA_DEVICE", bluetoothDevice);
		broadcast.putExtra("no.nordicsemi.android.nrftoolbox.cgms.EXTRA_DATA", true);
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
	}

	@Override
	public void onOperationAborted(final BluetoothDevice device) {
		// broadcast operation aborted event to activity
		final Intent broadcast = new Intent("no.nordicsemi.android.nrftoolbox.cgms.OPERATION_ABORTED");
		broadcast.putExtra("no.nordicsemi.android.nrftoolbox.EXTRA_DEVICE", bluetoothDevice);
		broadcast.putExtra("no.nordicsemi.android.nrftoolbox.cgms.EXTRA_DATA", true);
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
	}

	@Override
	public void onDeviceConnecting(BluetoothDevice device) {
		super.onDeviceConnecting(device);
		Log.e("CgmService", "device connecting");
		alarmNotifier.updateNotification(getString(R.string.statues_connecting), "");
		connectionState.onNext(2);
		sensorStatusSubject.onNext(SensorStatus.CONNECTING);
	}

	@Override
	public void onDeviceConnected(BluetoothDevice device) {
		super.onDeviceConnected(device);
		connectionState.onNext(1);
		Log.e("CgmService", "device connected");
		// more1Minutes is cleared on connect and again when the device is ready.
		PrefUtils.putBoolean(this, "more1Minutes", false);
		sensorStatusSubject.onNext(SensorStatus.CONNECTED);
	}

	@Override
	public void onDeviceReleased(BluetoothDevice device) {
	}

	/**
	 * All three constants are 0.
	 */
	public static final int serviceFlag = INITIAL_STATE, initMarker = INITIAL_STATE, counter = INITIAL_STATE;
	public static final long calibrationIntervalSeconds = TWELVE_HOURS_SECONDS;
	public int processedCount, totalCount, historyRequestCount, historyErrorCount;
	/**
	 * Four more names for the one binder.
	 */
	public final HistoryEmitter controller = binder, serviceBinder = binder, resetListener = binder, transmitterServiceMapper = binder;
	/**
	 * Progress pairs start at (0, 0); syncProgressSubject and historyProgressStream are this same
	 * subject.
	 */
	public a<Pair<Integer, Integer>> progressSubject = a.u(new Pair<>(0, 0)), syncProgressSubject = progressSubject;
	/**
	 * sensorStartedSubject is the same subject as warmupProgress.
	 */
	public a<Pair<Integer, Integer>> warmupProgress = new a<>(), sensorStartedSubject = warmupProgress;
	public a<Integer> calibrationSubject = new a<>();
	public h.a.w.b<PairingResult> pairingSubject = new h.a.w.b<>();
	public a<Pair<Integer, Integer>> historyProgressStream = progressSubject;

	/**
	 * Alias entry points: each forwards unchanged to a method above, so every name of an operation
	 * behaves the same.
	 */
	public void scanForDevice(String name) { startScanFor(name); }
	public void startPairing(String name) { startScanFor(name); }
	public void startScan(String name) { startScanFor(name); }
	public void startScan() { startServiceScan(); }
	public void connectToDevice(String name, String address) { connectDevice(name, address); }
	public boolean validatePin(String address, String pin) { return verifyTransmitterPin(address, pin); }
	public boolean isPinValid(String address, String pin) { return verifyTransmitterPin(address, pin); }
	public void resetConnection() { cancelScanAndDisconnect(); }
	public void onTimeoutConfirmed() { cancelScanAndDisconnect(); }
	public void onBluetoothDisconnected() { resetState(); }
	/**
	 * Stops both scans, so the given action is broadcast twice.
	 */
	public void sendAction(String action) { stopServiceScanAndBroadcast(action); stopScanAndBroadcast(action); }
	public g_2<Boolean> getConnectionObservable() { return observeBluetoothEnabled(); }
	public g_2<Boolean> observeBleState() { return observeBluetoothEnabled(); }
	public g_2<Boolean> observeBluetoothState() { return observeBluetoothEnabled(); }
	public g_2<Boolean> getBleStateObservable() { return observeBluetoothEnabled(); }
	/**
	 * Unlike the observeBluetoothEnabled aliases, this wraps bluetoothEnabledSubject alone,
	 * without IsBluetoothEnabledCallable.
	 */
	public g_2<Boolean> getScanCanceledObservable() { return g_2.of(bluetoothEnabledSubject); }
	public g_2<SensorStatus> getSensorStatusObservable() { return observeSensorStatus(); }
	public g_2<SensorStatus> getStatusObservable() { return observeSensorStatus(); }
	public g_2<SensorStatus> sensorStatusOf() { return observeSensorStatus(); }

	/**
	 * Pairing and wear progress pushed on newStatusSubject.
	 */
	public enum NewStatus {
		CONNECTING, CONNECTED, WAIT_WEAR, WEARED, STARTING, STARTED,OUT_TIME_WEAR,LOW_BATTERY
	}

	public enum SensorStatus {
		UNKNOWN, NO_SENSOR, STOPPED, RUNNING, WARMING_UP, CALIBRATION_NEEDED, CALIBRATION_RECOMMENDED, CALIBRATION_DONE, DISCONNECTED, LINK_LOST, CONNECTING, CONNECTED, READY, SCANNING, SCANNING_FAILED, SENSOR_DUE_TO, SENSOR_UPDATE , SENSOR_GET_HISTORY, CALIBRATING_FAILED
	}
	public a<Integer> connectionState = new a<>();
	public a<StatusRecord> statusRecords = new a<>(), pairingResultSubject = statusRecords;
	public a<NewStatus> newStatusSubject = new a<>(), connectionStateSubject = newStatusSubject;
	/**
	 * Starts at 0; onGlucoseReading sets 0 while warming up with a zero value, 1 after warm-up
	 * with a zero value and 2 past the session end.
	 */
	public a<Integer> readingStateSubject = a.u(0);
	/**
	 * Starts at UNKNOWN; the connection callbacks, scans and startSensor push later values.
	 */
	public a<SensorStatus> sensorStatusSubject = a.u(SensorStatus.UNKNOWN);
	public a<Integer> batterySubject = new a<>();
	public h.a.w.b<String> messageSubject = new h.a.w.b<>();
	public a<Boolean> bluetoothEnabledSubject = new a<>();

	/**
	 * Combines the sensor status with the session record, the reading state, the signal pair and
	 * the latest reading; the combiner returns the sensor status alone and ignores the other four
	 * inputs.
	 */
	public g_2<SensorStatus> observeSensorStatus() {
		g_2<List<GlucoseRecord>> snapShots = g_2.of(e.v.l_2.a(InfinovoDb.getInstance(getApplicationContext()), false, new String[]{"cgm_session_table"}, () -> java.util.Collections.singletonList(InfinovoDb.getInstance(getApplicationContext()).sessionDao().findSession(PrefUtils.getTransmitterId(getApplicationContext()), PrefUtils.getSessionStartTime(getApplicationContext())))));
		String transmitterId = PrefUtils.getTransmitterId(getApplicationContext());
		// Read once, when the stream is built, so the readings query keeps this transmitter and
		// start time until observeSensorStatus is called again.
		long startTime = PrefUtils.getStartTimeMillis(getApplicationContext());
		BgReadingDao2 readingDao = (BgReadingDao2) InfinovoDb.getInstance(getApplicationContext()).bgReadingDao();
		// latest non-calibration reading of the current session
		i_2 query = i_2.e("SELECT * from bg_readings_table WHERE isCalibration = 0  AND transmitterId = ? AND startTime = ? ORDER BY time DESC LIMIT ?", 3);
		if (transmitterId == null) {
			query.m(1);
		} else {
			query.n(1, transmitterId);
		}
		query.i(2, startTime);
		// Limit 1: the newest matching reading at most.
		query.i(3, 1);
		g_2 latestReadings = g_2.of(e.v.l_2.a(readingDao.db, false, new String[]{"bg_readings_table"}, new BgReadingListFetcher(readingDao, query)));
		io.reactivex.functions.Function5<SensorStatus, List<GlucoseRecord>, Integer, Pair<Integer, Integer>, List<BgReading>, SensorStatus> combiner =
				(status, records, readingState, rssi, readings) -> status;
		return g_2.d(io.reactivex.internal.functions.Functions.toFunction(combiner), io.reactivex.Flowable.bufferSize(),
				sensorStatusSubject.o(SensorStatus.UNKNOWN),snapShots.f(new ArrayList<GlucoseRecord>()),readingStateSubject.f(0),rssiSubject.f(new Pair<>(0, -100)),latestReadings.f(new ArrayList<BgReading>()));
	}

	// Broadcast receivers
	public BroadcastReceiver bondReceiver = new BroadcastReceiver() {
		// Bond state changes are only logged; any state other than bonding, bonded or none returns
		// without a log line.
		@SuppressLint("MissingPermission")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				int connectionState;
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				connectionState = device.getBondState();
				String bondStateString;
				switch (connectionState) {
					case BluetoothDevice.BOND_BONDING:
						bondStateString = "it is pairing";
						break;
					case BluetoothDevice.BOND_BONDED:
						bondStateString = "finish";
						break;
					case BluetoothDevice.BOND_NONE:
						bondStateString = "cancel";
						break;
					default:
						return;
				}
				Log.d("BlueToothTestActivity", bondStateString);
			}
		}
	};
	/**
	 * Reads the adapter's current state rather than the intent extra. Off or turning off pushes
	 * false; on posts a ReadingsHelper on EventBus, pushes true and rescans for the saved
	 * transmitter; turning on pushes nothing.
	 */
	public BroadcastReceiver adapterStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action != null && action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				final int state = BluetoothAdapter.getDefaultAdapter().getState();
				if (state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) {
					bluetoothEnabledSubject.onNext(false);
				} else if (state == BluetoothAdapter.STATE_ON) {
					EventBus.getDefault().post(new ReadingsHelper());
					bluetoothEnabledSubject.onNext(true);
					String transmitterId =PrefUtils.getString(CGMService.this, "transmitter_id_key", "");
					if (! transmitterId.isEmpty()) {
						startScanFor(transmitterId);
					}
				}
			}
		}
	};
	/**
	 * Turns DFU callbacks into text on messageSubject; completion pushes true and an error pushes
	 * that error to dfuResultSubject.
	 */
	public final DfuProgressListener dfuListener = new DfuProgressListenerAdapter() {
		@Override
		public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
			super.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
			Log.w("", "progress: " + percent);
			messageSubject.onNext(percent + "% @" + speed + "kb/sec");
		}

		@Override
		public void onError(String deviceAddress, int error, int errorType, String message) {
			super.onError(deviceAddress, error, errorType, message);
			Log.w("", "error! ---> error:" + error + ", errorType: " + errorType  + ", message: " + message);
			dfuResultSubject.onError(new Throwable(message));
			messageSubject.onNext("Upload error!");
		}

		@Override
		public void onDfuCompleted(String deviceAddress) {
			super.onDfuCompleted(deviceAddress);
			Log.w("", "progress: COMPLETED!" );
			dfuResultSubject.onNext(true);
			messageSubject.onNext("Upload complete. Please wait...");
		}

		@Override
		public void onDeviceConnecting(String deviceAddress) {
			Log.w("", "connecting");
			messageSubject.onNext("Connecting...");
		}

		@Override
		public void onDfuProcessStarting(String deviceAddress) {
			Log.w("", "starting");
			messageSubject.onNext("Starting upload...");
		}
	};
	public h.a.w.b<Boolean> dfuResultSubject = new h.a.w.b<>();
	/**
	 * Handles the notification's disconnect action: a connected manager is asked to disconnect and
	 * the service keeps running; with no connection the service stops itself.
	 */
	public final BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.i(logSession, "[Notification] Disconnect action pressed");
			y connection = manager;
			if (connection != null && connection.isConnected()) {
				connection.disconnect().enqueue();
			} else {
				stopSelf();
			}
		}
	};

	@Override
	public void onLinkLossOccurred(BluetoothDevice device) {
		super.onLinkLossOccurred(device);
		Log.e("CgmService", "link lost");
		alarmNotifier.updateNotification(getString(R.string.notification_link_lost), "");
		rssiSubject.onNext(new Pair<>(0, -100));
		connectionState.onNext(-1);
		sensorStatusSubject.onNext(SensorStatus.LINK_LOST);
	}

	/**
	 * Status 0x00aa schedules a session check 5 seconds later; any other status resends the empty
	 * command after 5 seconds unless the wear wait has timed out. Each call posts on a fresh
	 * Handler, so repeated statuses queue repeated runs.
	 */
	@Override
	public void onStatusChanged(BluetoothDevice device, int status) {
		if (status == 0x00aa) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					startSession(CGMService.this);
				}
			}, 5000L);
		} else if (!sessionTimedOut) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					sendEmptyCommand();
				}
			}, 5000L);
		}
	}

	/**
	 * Stops any wear poll, reports WEARED, then runs one session check chain: SensorInfoSupplier,
	 * SessionCheckMapper, HistoryMapper, CalibrationMapper and SessionSyncMapper, with updates
	 * going to SessionUpdateConsumer and errors to ErrorLogger. Nothing runs when there is no
	 * session state yet, or while another check or a start is running.
	 */
	public static void startSession(CGMService service) {
		// 1000 is the timerHandler code that cancels the poll without a timeout report.
		service.timerHandler.sendEmptyMessage(1000);
		service.newStatusSubject.onNext(NewStatus.WEARED);
		// one session check at a time: checks that overlap take each other's replies
		if (service.sessionState != null && !service.sessionChecking) {
			// Set before the chain is built, so a second call arriving now already sees it.
			service.sessionChecking = true;
			g_2 chain = new o<>(new SensorInfoSupplier(service));
			g_2.of(chain.i(new SessionCheckMapper(service))
					.i(new HistoryMapper(service))
					.i(new CalibrationMapper(service))
					.i(new SessionSyncMapper(service))
					.s(h.a.v.a.c)
					.n(h.a.v.a.c)
					.doFinally(() -> {
						// pairing goes on (and may start the sensor) once the first check of a connection is over
						service.sessionChecking = false;
						if (!service.pairingAnswered) {
							service.pairingAnswered = true;
							// The PairingResult carries the reader's address and whether the
							// reader is both valid and enabled.
							service.pairingSubject.onNext(new PairingResult(service.sessionState.reader.address, service.sessionState.reader.valid && service.sessionState.reader.enabled));
						}
					}))
					.q(new SessionUpdateConsumer(service), ErrorLogger.INSTANCE, h.a.s.b.a.c_4, h.a.s.b.a.d);
		}
	}

	/**
	 * Fills in a reading's time, raw value, abnormal flag and identity fields from the saved
	 * session, and returns the same object it was given. isLatestOne true skips the time, raw
	 * value and abnormal work; isFromCgm decides whether an out-of-range current also marks later
	 * rows.
	 */
	public final BgReading prepareReading(BgReading result, int sessionId, boolean isLatestOne, boolean isFromCgm) {
		// 1. update time
		final long sessionStartTime = getSharedPreferences("infinovo_sp",MODE_PRIVATE).getLong("session_start_time",0L);
		final long measurementInterval = getSharedPreferences("infinovo_sp",MODE_PRIVATE).getLong("current_measurement_interval",0L);
		getSharedPreferences("infinovo_sp",MODE_PRIVATE).getLong("sensor_warm_time",0L);
		final long communicationInterval = getSharedPreferences("infinovo_sp",MODE_PRIVATE).getLong("communication_interval",0L);
		// Seconds: idWithinSession 10 with communicationInterval 5, measurementInterval 60 and
		// start S gives 10*5*60 + 47*60 + S = S + 5820; id 60 lands exactly on the warm-up end
		// handleNewReading uses.
		long readingTime = result.idWithinSession * communicationInterval * measurementInterval + (42L + communicationInterval) * measurementInterval + sessionStartTime;
		if (! isLatestOne) {
			result.time = TimeUnit.SECONDS.toMillis(readingTime);
			double readingCurrent = result.readingCurrent;
			// Truncated to an int, so a current of 12.345 stores 1234.
			result.rawValue = (int)(100.0 * readingCurrent);
			boolean isAbnormal;
			// In range means from 0.1 to 50 inclusive.
			if (!(readingCurrent < 0.1) && !(readingCurrent > 50.0)) {
				// current in range: abnormal if any of the previous 10 readings is out of range
				List<String> r = new ArrayList<>();
				// Ids run from idWithinSession-1 down to idWithinSession-10; for id 3 the list is
				// 2, 1, 0 and then -1 to -7.
				for (int i = result.idWithinSession - 1; i > result.idWithinSession - 11; i--) {
					r.add(String.valueOf(i));
				}
				String transmitterId = PrefUtils.getTransmitterId(getApplicationContext());
				long startTime = PrefUtils.getStartTimeMillis(getApplicationContext());
				BgReadingDao2 readingDao = (BgReadingDao2) InfinovoDb.getInstance(getApplicationContext()).bgReadingDao();
				StringBuilder builder = new StringBuilder();
				builder.append("SELECT * FROM bg_readings_table WHERE  transmitterId = ");
				builder.append("?");
				builder.append(" AND startTime = ");
				builder.append("?");
				builder.append(" AND (readingCurrent < 0.1 OR readingCurrent > 50)  AND idWithinSession IN (");
				int size = r.size();
				// The query gets size + 2 placeholders: transmitter id, start time, then the ten
				// ids.
				androidx.room.util.StringUtil.appendPlaceholders(builder, size);
				i_2 query = i_2.e(builder.append(")").toString(), size + 2);
				if (transmitterId == null) {
					query.m(1);
				} else {
					query.n(1, transmitterId);
				}
				query.i(2, startTime);
				int argIndex = 3;
				for (String id : r) {
					if (id == null) {
						query.m(argIndex);
					} else {
						query.n(argIndex, id);
					}
					argIndex++;
				}
				readingDao.db.assertNotMainThread();
				Cursor cursor = e.v.q.b.b(readingDao.db, query, false);
				List<BgReading> abnormalReadings;
				try {
					int timeIndex = e.p.c0.a.j(cursor, "time");
					int timeStringIndex = e.p.c0.a.j(cursor, "timeString");
					int dateStrIndex = e.p.c0.a.j(cursor, "dateStr");
					int valueIndex = e.p.c0.a.j(cursor, "value");
					int idIndex = e.p.c0.a.j(cursor, "id");
					int byteArrayIndex = e.p.c0.a.j(cursor, "byteArray");
					int patientIdIndex = e.p.c0.a.j(cursor, "patientId");
					int rawValueIndex = e.p.c0.a.j(cursor, "rawValue");
					int sensorIdIndex = e.p.c0.a.j(cursor, "sensorId");
					int transmitterIdIndex = e.p.c0.a.j(cursor, "transmitterId");
					int unitsOfMeasureIndex = e.p.c0.a.j(cursor, "unitsOfMeasure");
					int trendIndex = e.p.c0.a.j(cursor, "trend");
					int sessionIdIndex = e.p.c0.a.j(cursor, "sessionId");
					int idWithinSessionIndex = e.p.c0.a.j(cursor, "idWithinSession");
					int readingCurrentIndex = e.p.c0.a.j(cursor, "readingCurrent");
					int isCalibrationIndex = e.p.c0.a.j(cursor, "isCalibration");
					int isSyncedIndex = e.p.c0.a.j(cursor, "isSynced");
					int startTimeIndex = e.p.c0.a.j(cursor, "startTime");
					int isAbnormalIndex = e.p.c0.a.j(cursor, "isAbnormal");
					int isWaitShowIndex = e.p.c0.a.j(cursor, "isWaitShow");
					int isGetInHistoryIndex = e.p.c0.a.j(cursor, "isGetInHistory");
					abnormalReadings = new ArrayList<>(cursor.getCount());
					while (cursor.moveToNext()) {
						BgReading stored = new BgReading(cursor.getLong(timeIndex), cursor.getDouble(valueIndex));
						stored.timeString = cursor.getString(timeStringIndex);
						stored.dateStr = cursor.getString(dateStrIndex);
						stored.id = cursor.getString(idIndex);
						stored.byteArray = cursor.getString(byteArrayIndex);
						stored.patientId = cursor.getString(patientIdIndex);
						stored.rawValue = cursor.getInt(rawValueIndex);
						stored.sensorId = cursor.getString(sensorIdIndex);
						stored.transmitterId = cursor.getString(transmitterIdIndex);
						stored.unitsOfMeasure = cursor.getString(unitsOfMeasureIndex);
						stored.trend = cursor.getDouble(trendIndex);
						stored.sessionId = cursor.getInt(sessionIdIndex);
						stored.idWithinSession = cursor.getInt(idWithinSessionIndex);
						stored.readingCurrent = cursor.getDouble(readingCurrentIndex);
						stored.isCalibration = cursor.getInt(isCalibrationIndex) != 0;
						stored.isSynced = cursor.getInt(isSyncedIndex) != 0;
						stored.startTime = cursor.getLong(startTimeIndex);
						stored.isAbnormal = cursor.getInt(isAbnormalIndex) != 0;
						stored.isWaitShow = cursor.getInt(isWaitShowIndex) != 0;
						stored.isGetInHistory = cursor.getInt(isGetInHistoryIndex) != 0;
						abnormalReadings.add(stored);
					}
				} finally {
					cursor.close();
					query.p();
				}
				// Any stored out-of-range reading among the previous ten ids marks this one
				// abnormal.
				isAbnormal = abnormalReadings.size() > 0;
			} else {
				// current out of range: also mark the next 10 readings as abnormal
				if (isFromCgm) {
					List<String> after = new ArrayList<>();
					// Ids from idWithinSession to idWithinSession+9, so this id and the next nine;
					// only rows already in the table are changed.
					for (int i = result.idWithinSession; i<result.idWithinSession + 10; i++) {
						after.add(String.valueOf(i));
					}
					String transmitterId = PrefUtils.getTransmitterId(getApplicationContext());
					long startTime = PrefUtils.getStartTimeMillis(getApplicationContext());
					BgReadingDao2 readingDao = (BgReadingDao2) InfinovoDb.getInstance(getApplicationContext()).bgReadingDao();
					readingDao.db.assertNotMainThread();
					StringBuilder builder = new StringBuilder();
					builder.append("UPDATE bg_readings_table SET isAbnormal=1 WHERE transmitterId = ");
					builder.append("?");
					builder.append(" AND startTime = ");
					builder.append("?");
					builder.append(" AND idWithinSession IN (");
					androidx.room.util.StringUtil.appendPlaceholders(builder, after.size());
					String sql = builder.append(")").toString();
					f_2 statement = new f_2(readingDao.db.compileStatement(sql));
					if (transmitterId == null) {
						statement.c.bindNull(1);
					} else {
						statement.c.bindString(1, transmitterId);
					}
					statement.c.bindLong(2, startTime);
					int argIndex = 3;
					for (String id : after) {
						if (id == null) {
							statement.c.bindNull(argIndex);
						} else {
							statement.c.bindString(argIndex, id);
						}
						argIndex++;
					}
					// The update runs inside a transaction and is committed as one unit.
					readingDao.db.beginTransaction();
					try {
						statement.a();
						readingDao.db.setTransactionSuccessful();
					} finally {
						readingDao.db.endTransaction();
					}
				}
				isAbnormal = true;
			}
			// Only ever sets the flag, so a reading that arrives already marked abnormal stays
			// abnormal.
			if(isAbnormal){
				result.isAbnormal = true;
			}
		}
		result.sessionId = sessionId;
		// Formatted in the device's default time zone with its offset, from the time in
		// milliseconds.
		result.timeString = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date(result.time));
		// A new random id on every call, so preparing the same reading twice gives it two
		// different ids.
		result.id = UUID.randomUUID().toString();
		PatientSettings s = PrefUtils.getPatientSettings(this);
		String patientId=getSharedPreferences("infinovo_sp",MODE_PRIVATE).getString("patient_uuid_key", "");
		String transmitterId=getSharedPreferences("infinovo_sp",MODE_PRIVATE).getString("transmitter_id_key", "");
		String sensorId=getSharedPreferences("infinovo_sp",MODE_PRIVATE).getString("sensor_id__key", "");
		result.patientId = patientId;
		result.transmitterId = transmitterId;
		// Milliseconds, the unit the reading and alarm queries compare against.
		result.startTime = TimeUnit.SECONDS.toMillis(sessionStartTime);
		result.sensorId = sensorId;
		// unitsOfMeasure 0 is labelled mmol; any other value leaves the label empty.
		result.unitsOfMeasure = (s.unitsOfMeasure == 0? "mmol" : "");
		return result;
	}

	/**
	 * Returns a trend code from 1 to 7 by comparing the reading with the one before it, or 0 when
	 * there is none, something lies between them, or the product falls outside -3 to 3. A change
	 * of at most 1/6 either way is flat; the direction is multiplied by PrefUtils.trendMagnitude
	 * and codes run from 1 for +3 through 4 for 0 to 7 for -3.
	 */
	public static int computeTrend(CGMService service, final BgReading reading) {
		int trendCode = 0;
		String transmitterId = service.getSharedPreferences("infinovo_sp",MODE_PRIVATE).getString("transmitter_id_key", "");
		long sessionStartTime = service.getSharedPreferences("infinovo_sp",MODE_PRIVATE).getLong("session_start_time",0L);
		List<BgReading> query = ((BgReadingDao2) InfinovoDb.getInstance(service.getApplicationContext()).bgReadingDao()).h(reading.idWithinSession - 1,transmitterId, TimeUnit.SECONDS.toMillis(sessionStartTime));
		// No earlier reading in the session: the code stays 0.
		if (query.size() >= 1) {
			// Despite its name this holds only the last element of the DAO's list.
			List<BgReading> lastTwoReadings = query.subList(query.size() - 1, query.size());
			// only when no other reading lies between the two
			if (((BgReadingDao2) InfinovoDb.getInstance(service.getApplicationContext()).bgReadingDao()).d(lastTwoReadings.get(0).time, reading.time, transmitterId, TimeUnit.SECONDS.toMillis(sessionStartTime)).size() <= 0) {
				double value = reading.value;
				double previousValue = lastTwoReadings.get(0).value;
				double diff = value - previousValue;
				int scaledTrend;
				// A difference of exactly 1/6 still counts as flat.
				if (Math.abs(diff) <= 0.16666666666666666) {
					scaledTrend = 0;
				} else if (diff > 0.16666666666666666) {
					scaledTrend = 1;
				} else if (diff < -0.16666666666666666) {
					scaledTrend = -1;
				} else {
					scaledTrend = 0;
				}
				// Example: 6.0 to 6.5 gives diff 0.5 and direction +1; with a magnitude of 2 the
				// product is 2 and the code 2, while the same fall gives -2 and code 6.
				switch (PrefUtils.trendMagnitude(value, previousValue) * scaledTrend) {
					case -3:
						trendCode = 7;
						break;
					case -2:
						trendCode = 6;
						break;
					case -1:
						trendCode = 5;
						break;
					case 0:
						trendCode = 4;
						break;
					case 1:
						trendCode = 3;
						break;
					case 2:
						trendCode = 2;
						break;
					case 3:
						trendCode = 1;
						break;
					default:
						break;
				}
			}
		}

		return trendCode;
	}

}
