/*
 * Shows a full-screen alarm over the lock screen for the newest active alarm of the current sensor
 * session and lets the user pick a snooze length. onCreate reads the transmitter id and session
 * start from preferences, builds a query on the alarm events table and observes it as LiveData.
 * Each non-empty result starts the alarm sound unless a preference says it has already played,
 * fills the message and value views for the four known alarm types, and rebuilds the three snooze
 * choices from a vibrate pattern. The snooze button, a ReStartEvent from EventBus, or the result
 * becoming empty stops the sound and finishes the activity.
 */
package melsatro.co.uk.infinivocgm;

import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;
import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.ReStartEvent;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;
import melsatro.co.uk.infinivocgm.util.MyApplication;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import app.alarm.AlarmNotifier;
import app.alarm.db.ActiveAlarmsCallable;
import app.alarm.db.AlarmEventDao;
import app.alarm.db.AlarmEventDaoImpl;
import app.ble.cgm.requests.PrefUtils;
import app.export.excel.AlarmPlayer;
import app.export.excel.AudioVolumeManager;
import app.export.excel.GlucoseFormatter;
import app.ui.AlarmNoOpConsumer;
import app.ui.AlarmSnoozeTask;
import app.ui.AlarmTouchListener;

import com.infinovo.china.android.R;

import e.v.i_2;

import h.a.g_2;
import h.a.s.e.c.o;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmActivity extends AppCompatActivity {

  /**
   * Zero means sessionStartTime has not been read yet; the preference default is also 0, so a
   * missing session start stays 0 after conversion.
   */
  public static final int UNSET_VALUE = 0;
  /**
   * Cleared in both onStop and onDestroy.
   */
  public CompositeDisposable disposables = new CompositeDisposable();
  public TextView snoozeDurationLabel;
  public Button firstSnoozeButton;
  public Button secondSnoozeButton;
  public Button thirdSnoozeButton;

  /**
   * Snooze length in minutes; the default of 5 only holds until bindSnoozeOptions first runs,
   * because its performClick overwrites it from the first button's tag.
   */
  public long snoozeMinutes = 5;
  public String transmitterId;
  public long sessionStartTime = UNSET_VALUE;

  /**
   * Newest active alarm from the last non-empty query result; it stays null until the observer
   * delivers a row, and while it is null snoozeAlarm does nothing.
   */
  public PatientAlarmEvent alarmEvent;

  public AudioVolumeManager audioController;

  /**
   * Shared by the three snooze buttons: it deselects all three, selects the tapped one and takes
   * its tag as the duration. The tag must be a Long, as bindSnoozeOptions sets it, because the
   * cast to long unboxes it; an Integer tag would throw ClassCastException. Example: a tag of 10
   * formats the label with 10 and sets snoozeMinutes to 10.
   */
  public View.OnClickListener snoozeClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      firstSnoozeButton.setSelected(false);
      secondSnoozeButton.setSelected(false);
      thirdSnoozeButton.setSelected(false);

      view.setSelected(true);
      snoozeDurationLabel.setText(getString(R.string.snooze_for_label, view.getTag()));
      snoozeMinutes = (long) view.getTag();
    }
  };

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in onCreate, so ReStartEvent is no longer delivered to a
    // destroyed activity.
    EventBus.getDefault().unregister(this);
    disposables.clear();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    // Lock-screen behaviour is applied before super.onCreate. From API 27 the activity methods
    // replace the window flags and the keyguard is asked to dismiss; the null check covers a
    // missing KeyguardManager service.
    if (Build.VERSION.SDK_INT >= 27) {
      setShowWhenLocked(true);
      setTurnScreenOn(true);
      KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
      if (keyguardManager != null) {
        keyguardManager.requestDismissKeyguard(this, null);
      }
    } else {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
          | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
          | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    super.onCreate(savedInstanceState);
    setContentView(R.layout.alarm_activity_layout);

    // Records this screen as the application's current activity; the EventBus registration lets
    // onGetRestart receive ReStartEvent.
    MyApplication.instance.currentActivity = this;
    EventBus.getDefault().register(this);
    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

    // An empty string is the default when no id is stored; a null result is handled by the branch
    // below.
    transmitterId = PrefUtils.getString(getApplicationContext(), "transmitter_id_key", "");
    // The stored start is in seconds and is converted to milliseconds before it is passed as the
    // query's second argument; for example, 1200 s becomes 1,200,000 ms, and no stored value stays
    // 0.
    sessionStartTime = TimeUnit.SECONDS
        .toMillis(PrefUtils.getLong(getApplicationContext(), "session_start_time", 0L));

    CircleView alarmHoldConfirmView = findViewById(R.id.hold_confirm);
    snoozeDurationLabel = findViewById(R.id.snooze_duration_label);

    firstSnoozeButton = findViewById(R.id.snooze_1);
    secondSnoozeButton = findViewById(R.id.snooze_2);
    thirdSnoozeButton = findViewById(R.id.snooze_3);

    firstSnoozeButton.setOnClickListener(snoozeClickListener);
    secondSnoozeButton.setOnClickListener(snoozeClickListener);
    thirdSnoozeButton.setOnClickListener(snoozeClickListener);

    audioController = AudioVolumeManager.getInstance(getApplicationContext());

    AudioManager am = audioController.audioManager;
    int cur = am.getStreamVolume(AudioManager.STREAM_MUSIC);

    // Snoozing, silencing and closing happen together, as in onGetRestart.
    Button alarmSnoozeButton = findViewById(R.id.alarm_snooze_button);
    alarmSnoozeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        snoozeAlarm();
        AlarmPlayer.getInstance().stopAlarm();
        AlarmActivity.this.finish();
      }
    });

    // The hold-confirm circle's touch handling lives in AlarmTouchListener, which receives this
    // ticker, this activity and the CircleView itself.
    g_2<Long> ticker = g_2.k(0, 30, TimeUnit.MILLISECONDS, h.a.v.a.b);
    alarmHoldConfirmView.setOnTouchListener(
        new AlarmTouchListener(this, ticker, alarmHoldConfirmView));

    TextView alarmMessage = findViewById(R.id.alarm_message);
    TextView alarmBgValue = findViewById(R.id.bg_value);

    // The cast to AlarmEventDaoImpl is needed to reach its database field, so it depends on
    // InfinovoDb returning that implementation.
    AlarmEventDao alarmEventDao = InfinovoDb.getInstance(this).alarmEventDao();
    AlarmEventDaoImpl alarmEventDaoImpl = (AlarmEventDaoImpl) alarmEventDao;
    // active alarms of the current sensor session, newest first
    i_2 query = i_2.e(
        "SELECT * FROM patient_alarms_events WHERE isDismissed = 0 AND isSnoozed = 0 AND transmitterId = ? AND startTime = ? ORDER BY timestamp DESC",
        2);
    // A null transmitter id takes a separate call for the first parameter, so n is never given
    // null.
    if (transmitterId == null) {
      query.m(1);
    } else {
      query.n(1, transmitterId);
    }
    query.i(2, sessionStartTime);
    // The LiveData reruns ActiveAlarmsCallable whenever Room reports a change to
    // patient_alarms_events. With this activity as owner, results arrive only while it is at least
    // started, and the observer detaches on destroy.
    alarmEventDaoImpl.database.getInvalidationTracker()
        .createLiveData(new String[]{"patient_alarms_events"}, false,
            new ActiveAlarmsCallable(alarmEventDaoImpl, query))
        .observe(this, new Observer<Object>() {
          @Override
          public void onChanged(Object o) {
            List<PatientAlarmEvent> alarmEvents = (List<PatientAlarmEvent>) o;
            long[] pattern;
            // A null result is ignored. An empty one means no row matches the filter any more, so
            // the sound stops and the screen closes.
            if (alarmEvents != null) {
              if (alarmEvents.size() > 0) {

                // The first row becomes the alarm that snoozeAlarm acts on; older active rows are
                // never shown.
                alarmEvent = alarmEvents.get(0);

                // The sound starts only while alarm_medio_played is false; every table change
                // reruns this, so playAlarm can be called once per update.
                if (!PrefUtils.getBoolean(getApplicationContext(), "alarm_medio_played", false)) {
                  AlarmPlayer.getInstance().playAlarm(alarmEvent);
                }

                // Types 1, 2 and 3 use the long vibrate pattern and type 0 uses the short one; the
                // first three entries of the pattern become the snooze choices. Any other type
                // leaves the views and snooze buttons as they were.
                switch (alarmEvents.get(0).alarmType) {
                  case 1: // low
                    alarmMessage.setText(R.string.low_event);
                    alarmBgValue.setVisibility(View.VISIBLE);
                    alarmBgValue.setTextSize(30);
                    alarmBgValue.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    alarmBgValue.setText(
                        new GlucoseFormatter(getApplicationContext(), alarmEvents.get(0).bgReading)
                            .formatWithUnit(true));
                    pattern = AlarmNotifier.longVibratePattern;
                    bindSnoozeOptions(AlarmActivity.this, pattern);
                    break;
                  case 2: // high
                    alarmMessage.setText(R.string.high_event);
                    alarmBgValue.setVisibility(View.VISIBLE);
                    alarmBgValue.setTextSize(30);
                    alarmBgValue.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    alarmBgValue.setText(
                        new GlucoseFormatter(getApplicationContext(), alarmEvents.get(0).bgReading)
                            .formatWithUnit(true));
                    pattern = AlarmNotifier.longVibratePattern;
                    bindSnoozeOptions(AlarmActivity.this, pattern);
                    break;
                  case 3: // sensor fault
                    alarmMessage.setText(R.string.attention_alert);
                    // Unlike the other cases, this one does not make alarmBgValue visible, so the
                    // text shows only if the view is already visible.
                    alarmBgValue
                        .setText(AlarmActivity.this.getResources().getString(R.string.sensor_fault_alert));
                    alarmBgValue.setTextSize(20);
                    alarmBgValue.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    pattern = AlarmNotifier.longVibratePattern;
                    bindSnoozeOptions(AlarmActivity.this, pattern);
                    break;
                  case 0: // urgent low
                    alarmMessage.setText(R.string.urgent_low_event);
                    alarmBgValue.setVisibility(View.VISIBLE);
                    alarmBgValue.setTextSize(30);
                    alarmBgValue.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    alarmBgValue.setText(
                        new GlucoseFormatter(getApplicationContext(), alarmEvents.get(0).bgReading)
                            .formatWithUnit(true));
                    pattern = AlarmNotifier.shortVibratePattern;
                    bindSnoozeOptions(AlarmActivity.this, pattern);
                    break;
                  default:
                    break;
                }
              } else {
                AlarmPlayer.getInstance().stopAlarm();
                finish();
              }
            }
          }
        });
  }

  /**
   * Runs AlarmSnoozeTask for this activity only once an alarm row has arrived; errors from the
   * chain are printed. Callers stop the sound and finish straight after, without waiting for the
   * task.
   */
  public final void snoozeAlarm() {
    if (alarmEvent != null) {
      AlarmSnoozeTask snoozeTask = new AlarmSnoozeTask(this);
      new o<>(snoozeTask).s(h.a.v.a.c)
          .q(AlarmNoOpConsumer.INSTANCE, Throwable::printStackTrace, h.a.s.b.a.c_4, h.a.s.b.a.d);
    }
  }

  /**
   * Requires a pattern with at least three entries. Each button shows its value and the plural of
   * minutes on two lines, and keeps the value as a Long tag. Example: if pattern[1] were 15, the
   * second button reads 15 above the plural form for 15. The final performClick selects the first
   * choice, so after each bind snoozeMinutes and the label match a shown button.
   */
  public static void bindSnoozeOptions(AlarmActivity activity, long[] pattern) {
    activity.firstSnoozeButton.setText(String
        .format(Locale.getDefault(), "%d\n%s", pattern[0],
            activity.getResources().getQuantityString(R.plurals.minutes, (int) pattern[0])));
    activity.firstSnoozeButton.setTag(pattern[0]);

    activity.secondSnoozeButton.setText(String
        .format(Locale.getDefault(), "%d\n%s", pattern[1],
            activity.getResources().getQuantityString(R.plurals.minutes, (int) pattern[1])));
    activity.secondSnoozeButton.setTag(pattern[1]);

    activity.thirdSnoozeButton.setText(String
        .format(Locale.getDefault(), "%d\n%s", pattern[2],
            activity.getResources().getQuantityString(R.plurals.minutes, (int) pattern[2])));
    activity.thirdSnoozeButton.setTag(pattern[2]);

    activity.firstSnoozeButton.performClick();
  }

  /**
   * Every resource lookup in this activity, including those in bindSnoozeOptions, passes through
   * PrefUtils.updateResources first.
   */
  @Override
  public Resources getResources() {
    Resources res = super.getResources();
    PrefUtils.updateResources(res);
    return res;
  }

  @Override
  public void onStop() {
    // Subscriptions are dropped as soon as the screen stops, not only on destroy.
    super.onStop();
    disposables.clear();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGetRestart(ReStartEvent event) {
    snoozeAlarm();
    AlarmPlayer.getInstance().stopAlarm();
    finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Every key is logged. Back is consumed so the alarm screen cannot be left with it; other keys
    // get the default handling.
    Log.d("cgmdebug", "keyPressed: " + keyCode);
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
