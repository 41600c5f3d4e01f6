/*
 * Records that the user has acknowledged a sensor-time alert, so that it is not shown again. When
 * the dialog button is pressed, the dialog closes and the fragment's alertShown flag is cleared.
 * The remaining hours are then mapped to a preference key, and that key is set to false.
 */
package app.callbacks;

import android.content.DialogInterface;

import app.ble.cgm.requests.AppPreferences;

import java.util.Objects;

public class AlertLevelClickListener implements DialogInterface.OnClickListener {
    public final HomeFragment fragment;
    public final int hours;

    public AlertLevelClickListener(HomeFragment fragment, int hours) {
        this.fragment = fragment;
        this.hours = hours;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.alertShown = false;
        Objects.requireNonNull(fragment);
        String key;
        // The bands are half-open, with the upper end included. For example, hours = 20 gives
        // sensor_20_16_alertbol and hours = 21 gives sensor_24_20_alertbol. Zero or a negative
        // value uses the low key. Anything above 72 matches no band and returns without storing
        // anything.
        if(48<hours&&hours<=72)
            key="sensor_48_72_alertbol";
        else if(24<hours&&hours<=48)
            key="sensor_24_48_alertbol";
        else if(20<hours&&hours<=24)
            key="sensor_24_20_alertbol";
        else if(16<hours&&hours<=20)
            key="sensor_20_16_alertbol";
        else if(12<hours&&hours<=16)
            key="sensor_16_12_alertbol";
        else if(8<hours&&hours<=12)
            key="sensor_12_8_alertbol";
        else if(4<hours&&hours<=8)
            key="sensor_8_4_alertbol";
        else if(0<hours&&hours<=4)
            key="sensor_4_0_alertbol";
        else if(hours<=0)
            key="sensor_0_Low_alertbol";
        else return;
        AppPreferences.setBoolean(fragment.getContext(),key,false);
    }
}
