/*
 * Raises alarms from stored alarm events and posts the app's ongoing notification. When built with
 * mainUi true, and again on each refresh(), it subscribes to the DAO's observeActiveAlarms query
 * for the stored transmitter id and session start, and every emitted list runs one gate. A history
 * fetch in progress, a handshake time not yet passed, a history or type -1 event, an event over 15
 * minutes old, or a switched-off high or low alarm stops playback. An event that passes is shown,
 * played, marked alarmed and opens AlarmActivity. The gate reads a settings snapshot that a
 * shared-preferences listener reloads, and alarm and reading notifications share id 23456, so each
 * replaces the other.
 */
package app.alarm;

import melsatro.co.uk.infinivocgm.AlarmActivity;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;

import app.alarm.db.AlarmEventDao;
import app.ble.cgm.requests.AppPreferences;
import app.export.excel.AlarmPlayer;

import com.infinovo.china.android.R;

import app.util.ReadingHelper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import io.reactivex.disposables.Disposable;
import h.a.r.e_2;
import h.a.s.e.c.o;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AlarmNotifier {

    /**
     * Android vibration patterns alternate off and on durations in milliseconds, starting with an
     * off delay: {3, 10, 15} waits 3 ms, vibrates 10 ms, then pauses 15 ms.
     */
    public static final long[] shortVibratePattern = new long[]{3, 10, 15};
    public static final long[] longVibratePattern = new long[]{10, 20, 30};
    private static final String CHANNEL_NAME = "Infinovo";
    /**
     * Channel id given to every NotificationCompat builder made by buildNotification.
     */
    private static final String CHANNEL_ID = "23456";
    /**
     * Owns the alarm query subscription; refresh() clears it, which disposes what it holds, before
     * adding the replacement, so the previous session's query stops emitting.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Stays null when built with mainUi false until refresh() runs.
     */
    public Disposable subscription;
    public final Context context;
    public NotificationManager notificationManager;
    /**
     * Snapshot of patient settings that the alarm gate reads for the high and low switches;
     * replaced whenever preferenceListener sees the settings key change.
     */
    public PatientSettings settings;
    public h.a.w.a<BgReading> readingSubject = new h.a.w.a<>();

    /**
     * Kept in a field because SharedPreferences holds registered listeners weakly; a listener with
     * no other reference could be garbage-collected and stop reloading settings.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            // A null key is treated like a settings change, so the snapshot is reloaded; any other
            // key leaves it alone.
            if (key == null || key.equals("patient_settings_key")) {
                settings = AppPreferences.getPatientSettings(context);
            }

        }
    };

    /**
     * With mainUi false only the settings snapshot and the preference listener are set up; no
     * alarm subscription exists until refresh() is called.
     */
    public AlarmNotifier(Context context, boolean mainUi) {

        this.context = context;
        this.settings = AppPreferences.getPatientSettings(context);

        // Registered after the first settings read, so any later change to patient_settings_key
        // replaces that snapshot.
        context.getSharedPreferences("infinovo_sp", Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(preferenceListener);
        // Stored in seconds and converted to milliseconds before the query, so 1000 s becomes
        // 1,000,000 ms.
        long sessionStartTime = context.getSharedPreferences("infinovo_sp", Context.MODE_PRIVATE)
                .getLong("session_start_time", 0L);

        String senderId = context.getSharedPreferences("infinovo_sp", Context.MODE_PRIVATE)
                .getString("transmitter_id_key", "");

        if (mainUi) {
            AlarmEventDao dao = InfinovoDb.getInstance(context).alarmEventDao();
            long sessionStartTimeInMills = TimeUnit.SECONDS.toMillis(sessionStartTime);
            // Each value the query emits is a whole list of events for this transmitter id and
            // session start, handed to accept below.
            subscription = h.a.g_2.of(dao.observeActiveAlarms(senderId, sessionStartTimeInMills))
                    .s(h.a.v.a.c)
                    .n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .q(new e_2() {
                        @Override
                        public void accept(Object value) {
                            List<PatientAlarmEvent> alarms = (List<PatientAlarmEvent>) value;
                            // While history data is being fetched every emission stops playback,
                            // even when the list is empty.
                            boolean isDataHistory = AppPreferences.getBoolean(context, "get_history_data_ing", false);
                            if (!isDataHistory) {
                                int size = alarms.size();
                                if (size > 0) {
                                    long communicationInterval = AppPreferences.getLong(context, "communication_interval", 0L);
                                    long meausureInterval = AppPreferences.getLong(context, "current_measurement_interval", 0L);
                                    //计算握手时长时间，作为传感器状态参考依据
                                    long lastHandShakeTime = AppPreferences.getLong(context, "session_start_time", 0L);
                                    // The fourth argument is a derived window: with
                                    // communication_interval 3 and current_measurement_interval 60
                                    // it is (42 + 3) * 60 = 2700.
                                    long handShakeTime = ReadingHelper.computeHandshakeTime(communicationInterval, 60L, meausureInterval,
                                            (42L + communicationInterval) * meausureInterval, lastHandShakeTime);

                                    // In seconds, to match the handshake time; alarmHappenTime
                                    // below is compared in milliseconds instead.
                                    long currentTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                    // Only the first event of the emitted list decides what
                                    // happens; later entries are ignored for this emission.
                                    PatientAlarmEvent alarmEvent = alarms.get(0);
                                    if (currentTime > handShakeTime) {//如果当前时间大于握手时间则继续推进后续逻辑
                                        if (!alarmEvent.isHistory) {
                                            // Type -1 events never sound, and they stop any alarm
                                            // already playing.
                                            if (alarmEvent.alarmType != -1) {
                                                // 15 * 60 * 1000 = 900000 ms; an event 16 minutes
                                                // old (960000 ms) stops playback and returns without
                                                // notifying or persisting.
                                                if ((System.currentTimeMillis() - alarmEvent.alarmHappenTime) > 15 * 60 * 1000) {
                                                    AlarmPlayer.getInstance().stopAlarm();
                                                    return;
                                                }

                                                // Type 0 always passes; type 2 needs
                                                // highalarmAllSwitchStatus == 1 and type 1 needs
                                                // lowalarmAllSwitchStatus == 1; type 3 or any other
                                                // value falls to stopAlarm.
                                                if (alarmEvent.alarmType == 0
                                                        || (alarmEvent.alarmType == 2 &&
                                                        settings.highalarmAllSwitchStatus == 1)
                                                        || (alarmEvent.alarmType == 1 &&
                                                        settings.lowalarmAllSwitchStatus == 1)) {
                                                    // Notification first, then sound, then persistAlarm,
                                                    // which marks the event alarmed in the database; the
                                                    // activity is opened last.
                                                    showAlarmNotification(alarmEvent);
                                                    AlarmPlayer.getInstance().playAlarm(alarmEvent);
                                                    persistAlarm(alarmEvent);
                                                    // NEW_TASK is required to start an activity from a
                                                    // Context that is not an Activity; SINGLE_TOP with
                                                    // CLEAR_TOP reuses an AlarmActivity already on top
                                                    // instead of stacking a new one.
                                                    Intent intent = new Intent(context, AlarmActivity.class)
                                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    context.startActivity(intent);
                                                } else  {
                                                    AlarmPlayer.getInstance().stopAlarm();
                                                }
                                            } else {
                                                AlarmPlayer.getInstance().stopAlarm();
                                            }
                                        } else {
                                            AlarmPlayer.getInstance().stopAlarm();
                                        }
                                    } else {
                                        AlarmPlayer.getInstance().stopAlarm();
                                    }
                                }
                                //没有报警记录时不改变当前报警播放状态
                            } else {
                                AlarmPlayer.getInstance().stopAlarm();
                            }
                        }
                    }, h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d);
            // Added so refresh() can dispose it.
            disposables.add(subscription);
        }
    }

    /**
     * Resubscribes with the transmitter id and session start read now through AppPreferences, so a
     * new session's alarms are watched; it works whether or not mainUi was set.
     */
    public void refresh() {
        // CompositeDisposable.remove disposes the removed subscription; clear then disposes
        // anything left.
        if (subscription != null) disposables.remove(subscription);
        disposables.clear();
        subscription = null;
        long sessionStartTime = AppPreferences.getLong(context, "session_start_time", 0L);
        String sessionId = AppPreferences.getString(context, "transmitter_id_key", "");
        AlarmEventDao dao = InfinovoDb.getInstance(context).alarmEventDao();
        long sessionStartTimeMillis = TimeUnit.SECONDS.toMillis(sessionStartTime);
        // Same gate as the constructor's callback, step for step; a change to one must be copied
        // to the other, or the two paths will raise alarms differently.
        subscription = h.a.g_2.of(dao.observeActiveAlarms(sessionId, sessionStartTimeMillis))
                .s(h.a.v.a.c)
                .n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .q(new e_2() {
                    @Override
                    public void accept(Object value) {
                        List<PatientAlarmEvent> alarms = (List<PatientAlarmEvent>) value;
                        boolean isDataHistory = AppPreferences.getBoolean(context, "get_history_data_ing", false);
                        if (!isDataHistory) {
                            int size = alarms.size();
                            if (size > 0) {
                                long communicationInterval = AppPreferences.getLong(context, "communication_interval", 0L);
                                long meausureInterval = AppPreferences.getLong(context, "current_measurement_interval", 0L);
                                //计算握手时长时间，作为传感器状态参考依据
                                long lastHandShakeTime = AppPreferences.getLong(context, "session_start_time", 0L);
                                long handShakeTime = ReadingHelper.computeHandshakeTime(communicationInterval, 60L, meausureInterval,
                                        (42L + communicationInterval) * meausureInterval, lastHandShakeTime);

                                long currentTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                PatientAlarmEvent alarmEvent = alarms.get(0);
                                if (currentTime > handShakeTime) {//如果当前时间大于握手时间则继续推进后续逻辑
                                    if (!alarmEvent.isHistory) {
                                        if (alarmEvent.alarmType != -1) {
                                            if ((System.currentTimeMillis() - alarmEvent.alarmHappenTime) > 15 * 60 * 1000) {
                                                AlarmPlayer.getInstance().stopAlarm();
                                                return;
                                            }

                                            if (alarmEvent.alarmType == 0
                                                    || (alarmEvent.alarmType == 2 &&
                                                    settings.highalarmAllSwitchStatus == 1)
                                                    || (alarmEvent.alarmType == 1 &&
                                                    settings.lowalarmAllSwitchStatus == 1)) {
                                                showAlarmNotification(alarmEvent);
                                                AlarmPlayer.getInstance().playAlarm(alarmEvent);
                                                persistAlarm(alarmEvent);
                                                Intent intent = new Intent(context, AlarmActivity.class)
                                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                {
                                                    context.startActivity(intent);

                                                }
                                            } else {
                                                AlarmPlayer.getInstance().stopAlarm();
                                            }
                                        } else {
                                            AlarmPlayer.getInstance().stopAlarm();
                                        }
                                    } else {
                                        AlarmPlayer.getInstance().stopAlarm();
                                    }
                                } else {
                                    AlarmPlayer.getInstance().stopAlarm();
                                }
                            }
                            //没有报警记录时不改变当前报警播放状态
                        } else {
                            AlarmPlayer.getInstance().stopAlarm();
                        }
                    }
                }, h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d);

        disposables.add(subscription);
    }

    /**
     * Marks the event alarmed by running an AlarmSaveCallable; NoOpConsumer ignores the result and
     * the lambda prints the stack trace of any Throwable, so failures are only logged.
     */
    public void persistAlarm(PatientAlarmEvent alarmEvent) {
        AlarmSaveCallable callable = new AlarmSaveCallable(this, alarmEvent);
        new o<>(callable)
                .s(h.a.v.a.c)
                .q(NoOpConsumer.INSTANCE, t -> ((Throwable) t).printStackTrace(), h.a.s.b.a.c_4, h.a.s.b.a.d);
    }

    /**
     * Posts the alarm notification with text chosen by alarmType; on Android O and later it first
     * deletes and recreates channel 234567 with no sound and vibration enabled.
     */
    public void showAlarmNotification(PatientAlarmEvent alarmEvent) {
        String alarmText = "";
        // 0, 1, 2 and 3 map to the urgent-low, low, high and sensor-fault strings; any other type
        // gets empty text.
        switch (alarmEvent.alarmType) {
            case 0:
                alarmText = context.getString(R.string.urgent_low_event);
                break;
            case 1:
                alarmText = context.getString(R.string.low_event);
                break;
            case 2:
                alarmText = context.getString(R.string.high_event);
                break;
            case 3:
                alarmText = context.getString(R.string.sensor_fault_notification);
                break;
            default:
                alarmText = "";
        }

        // This empty local hides the static longVibratePattern, so the channel receives a pattern
        // with no steps.
        long[] longVibratePattern = new long[0];
        // NotificationChannel exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            String channelId = "234567";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("");
            notificationChannel.setSound(null, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(longVibratePattern);

            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.deleteNotificationChannel(channelId);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this.context);
        // Id 23456 is shared with showReadingNotification, so an alarm replaces the reading
        // notification and the next reading replaces the alarm; sound is null and the vibrate
        // pattern is empty.
        notificationManagerCompat.notify(23456, buildNotification(alarmText, "", R.drawable.ic_alarm, null, new long[0]));


    }

    /**
     * Alias for showReadingNotification.
     */
    public void updateNotification(String title, String summary) {
        showReadingNotification(title, summary);
    }

    public void showReadingNotification(String title, String summary) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this.context);
        // Uses the same id as the alarm notification, so this overwrites any alarm text shown.
        notificationManagerCompat.notify(23456, buildNotification(title, summary, R.drawable.ic_reading_24dp, Uri.parse(""), new long[]{0}));
    }

    /**
     * Builds the ongoing notification on CHANNEL_ID for both alarms and readings; the sound and
     * vibratePattern arguments only take effect before Android O, where channels do not govern
     * them.
     */
    public Notification buildNotification(String title, String summary, int drawableRes, Uri sound, long[] vibratePattern) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // Ongoing notifications cannot be swiped away by the user.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setContentTitle(title);
        // A null summary becomes the text "null".
        String summaryText = String.valueOf(summary);
        notificationBuilder.setContentText(summaryText);
        notificationBuilder.setSmallIcon(drawableRes);
        notificationBuilder.setTicker("BG reading received");
        // 0 is NotificationCompat.PRIORITY_DEFAULT.
        notificationBuilder.setPriority(0);
        notificationBuilder.setCategory("alarm");
        // 1 is VISIBILITY_PUBLIC, so the full text shows on the lock screen.
        notificationBuilder.setVisibility(1);
        // Requests playback on the alarm audio stream on releases before O.
        notificationBuilder.setSound(sound, AudioManager.STREAM_ALARM);
        notificationBuilder.setVibrate(vibratePattern);
        return notificationBuilder.build();

    }
}
