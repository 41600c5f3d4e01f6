/*
 * Loops an alarm by rewinding and restarting its owner's player on each completion, and restarts
 * vibration as well when the owner still holds a vibrator.
 */
package app.export.excel;

import android.media.MediaPlayer;

public class AlarmReplayListener implements MediaPlayer.OnCompletionListener {

    public final AlarmPlayer owner;

    public AlarmReplayListener(AlarmPlayer instance) {
        owner = instance;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        owner.player.seekTo(0);
        owner.player.start();
        if(owner.vibrator != null)
            owner.startVibration();
    }
}
