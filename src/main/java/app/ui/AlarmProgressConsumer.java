/*
 * Drives the hold-to-snooze ring on the alarm screen. Each Long from the tick stream that
 * AlarmTouchListener subscribes it to is at most 100 while the ring fills, and becomes the ring's
 * percentage. The first value above 100 snoozes the alarm, stops the player, saves the snooze
 * settings to preferences and closes the activity.
 */
package app.ui;

import melsatro.co.uk.infinivocgm.AlarmActivity;
import melsatro.co.uk.infinivocgm.CircleView;

import android.content.Context;

import app.ble.cgm.requests.PrefUtils;
import app.export.excel.AlarmPlayer;

import java.util.concurrent.TimeUnit;

public class AlarmProgressConsumer implements h.a.r.e_2 {
    public final AlarmActivity activity;
    public final CircleView circleView;

    public AlarmProgressConsumer(AlarmActivity alarmActivity, CircleView circleView) {
        this.activity = alarmActivity;
        this.circleView = circleView;
    }

    @Override
    public void accept(Object obj) {
        int intValue = ((Long) obj).intValue();
        if (intValue <= 100) {
            this.circleView.setPercentage(intValue);
            return;
        }
        // Progress complete: snooze the alarm and remember the snooze settings.
        AlarmActivity alarmActivity = this.activity;
        // A snooze length of 3 minutes is turned into 0 before anything uses it. Both the saved
        // minutes and the snoozeAlarm call then see 0, so the stored snooze end is simply now.
        if (alarmActivity.snoozeMinutes == 3) {
            alarmActivity.snoozeMinutes = 0L;
        }
        int i = (int) alarmActivity.snoozeMinutes;
        alarmActivity.snoozeAlarm();
        AlarmPlayer.getInstance().stopAlarm();
        PrefUtils.putInt(this.activity.getApplicationContext(), "last_alrm_miuts", i);
        PrefUtils.putInt(this.activity.getApplicationContext(), "alarm_type", this.activity.alarmEvent.alarmType);
        Context applicationContext = this.activity.getApplicationContext();
        long currentTimeMillis = System.currentTimeMillis();
        // The snooze end in epoch milliseconds re-reads the field after snoozeAlarm runs. For
        // example, 30 minutes gives now + 1,800,000 ms.
        PrefUtils.putLong(applicationContext, "alarm_snooze_mills_second", TimeUnit.MINUTES.toMillis(this.activity.snoozeMinutes) + currentTimeMillis);
        this.activity.finish();
    }
}
