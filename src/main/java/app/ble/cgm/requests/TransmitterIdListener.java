/*
 * Watches shared preferences and reports NO_SENSOR whenever the transmitter id is empty.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import android.content.SharedPreferences;

public final class TransmitterIdListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final CGMService service;

    public TransmitterIdListener(CGMService service) {
        this.service = service;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Whichever key changed, the id is re-read; a missing id defaults to "", which counts as
        // empty, and a non-empty id changes nothing.
        String id = prefs.getString("transmitter_id_key", "");
        if (id.isEmpty()) {
            this.service.sensorStatusSubject.onNext(CGMService.SensorStatus.NO_SENSOR);
        }

    }
}
