/*
 * Plays a patient alarm as a looping sound, a repeating vibration, or both, chosen from the
 * alarm's type and the user's per-type sound and vibration settings. Before starting anything,
 * playAlarm clears the previous alarm through stopAlarm, which releases the player, cancels
 * vibration and puts back any stream volume that an urgent-low alarm raised. The player, vibrator
 * and saved-volume fields are shared with AlarmReplayListener, which restarts sound and vibration
 * each time playback completes. The one shared instance comes from getInstance.
 */
package app.export.excel;

import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;
import melsatro.co.uk.infinivocgm.util.MyApplication;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import app.ble.cgm.requests.AppPreferences;

public class AlarmPlayer {

    public static AlarmPlayer instance = null;

    public MediaPlayer player;
    public Vibrator vibrator;

    /**
     * Set only while an urgent-low alarm has raised the music stream to its maximum; savedVolume
     * then holds the level that stopAlarm puts back.
     */
    public boolean volumeAdjusted = false;
    public int savedVolume = 0;

    public void playAlarm(PatientAlarmEvent alarm) {
        if(alarm == null)
            return;

        String alarmSound = "";
        switch (alarm.alarmType) {
            case 2: // high
                alarmSound = "high_low";
                break;
            case 1: // low
                alarmSound = "high_low";
                break;

            case 0: // urgent low
                alarmSound = "urgent_low";
                break;

            case 3: // sensor fault
                alarmSound = "sensor_fault";
                break;

            default:
                break;
        }
        // Stopping first restores any volume a previous urgent-low alarm raised, so the level
        // saved below is the user's own and not the earlier maximum.
        stopAlarm();

        boolean highSoundEnabled = AppPreferences.getSettings(MyApplication.instance).highalarmsSoundEnabled == 1;
        boolean lowSoundEnabled = AppPreferences.getSettings(MyApplication.instance).lowalarmsSoundEnabled == 1;
        // Types 2 and 1 sound only when their setting is 1; type 0 sounds regardless, and any
        // other type never reaches the player.
        boolean playMusic = alarm.alarmType == 2 && highSoundEnabled
                || alarm.alarmType == 1 && lowSoundEnabled;

        if(playMusic || alarm.alarmType == 0) {
            try {
                if (player != null) {
                    player.release();
                }
            } catch (IllegalStateException e) {
                Log.w("AlarmActivity", "player not initialised");
            }

            player = MediaPlayer.create(MyApplication.instance,  MyApplication.instance.getResources().getIdentifier(alarmSound, "raw", MyApplication.instance.getPackageName()));
            // The completion listener replays the sound, so it loops until stopAlarm releases the
            // player.
            player.setOnCompletionListener(new AlarmReplayListener(this));
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            if (alarm.alarmType == 0) {
                // Urgent low always plays, also at maximum volume.
                savedVolume = AudioVolumeManager.getInstance(MyApplication.instance).audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                final int max = AudioVolumeManager.getInstance(MyApplication.instance).audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                volumeAdjusted = true;
                AudioVolumeManager.getInstance(MyApplication.instance).audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                player.setVolume(1f, 1f);
            } else {
                // Non-urgent alarms play at 0.2 of the current stream volume; setVolume scales
                // within the stream and leaves the stream level itself unchanged.
                player.setVolume(0.2f, 0.2f);
            }
            AppPreferences.putBoolean(MyApplication.instance, "alarm_medio_played", true);
            player.start();
        }

        // Vibration follows the same per-type rule as sound but uses the separate vibrate
        // settings; urgent low always vibrates.
        boolean vibrate = AppPreferences.getSettings(MyApplication.instance).highalarmsVibrateEnabled == 1 && alarm.alarmType == 2
                || AppPreferences.getSettings(MyApplication.instance).lowalarmsVibrateEnabled == 1 && alarm.alarmType == 1;
        if(vibrate || alarm.alarmType == 0) {
            startVibration();
        }
    }

    public final void startVibration() {
        if(vibrator != null)
            vibrator.cancel();

        vibrator = ((Vibrator)MyApplication.instance.getSystemService(Context.VIBRATOR_SERVICE));
        // The pattern waits 1000 ms and then vibrates for 400 ms; repeat index 0 loops it from the
        // start until cancel is called.
        long[] vibratePattern = { 1000, 400};
        vibrator.vibrate(vibratePattern, 0);
    }

    public void stopAlarm() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }

        if(player != null) {
            player.release();
            player = null;
        }

        AppPreferences.putBoolean(MyApplication.instance, "alarm_medio_played", false);

        if(volumeAdjusted){
            AudioVolumeManager.getInstance(MyApplication.instance).audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            volumeAdjusted = false;
        }
    }

    /**
     * Lazily creates the one shared instance; the lock keeps two threads that both see null from
     * making two.
     */
    public static AlarmPlayer getInstance() {
        if (instance == null) {
            synchronized (AlarmPlayer.class) {
                if (instance == null) {
                    instance = new AlarmPlayer();
                }
            }
        }
        return instance;
    }
}
