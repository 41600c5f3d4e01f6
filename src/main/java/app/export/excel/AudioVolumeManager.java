/*
 * Holds one shared AudioManager for the app, created from the context first passed to getInstance;
 * once it exists, later contexts are ignored.
 */
package app.export.excel;

import android.content.Context;
import android.media.AudioManager;

public class AudioVolumeManager {

    public AudioManager audioManager;

    public static AudioVolumeManager instance;


    public AudioVolumeManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized AudioVolumeManager getInstance(Context context) {
        if (instance == null)
            instance = new AudioVolumeManager(context);

        return instance;
    }
}
