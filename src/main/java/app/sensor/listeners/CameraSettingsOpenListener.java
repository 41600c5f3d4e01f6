package app.sensor.listeners;

import androidx.fragment.app.Fragment;

import app.cgm.core.common.listeners.OpenSettingsClickListener;

/** The camera permission dialog's "Settings" button: the same job as OpenSettingsClickListener. */
public class CameraSettingsOpenListener extends OpenSettingsClickListener {
    public CameraSettingsOpenListener(Fragment fragment) { super(fragment); }
}
