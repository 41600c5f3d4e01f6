/*
 * Handles a PairingResult on the sensor-waiting screen. It saves the device name, MAC address, a
 * paired flag and copies of the name and PIN to AppPreferences. Then it either goes straight home
 * if the sensor was already started, or asks the CGM service to start it. Success and failure of
 * that start go to SensorStartedConsumer2 and PairingErrorConsumer, which both reach the fragment
 * through this object.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.viewpager_fragments.AddSensorWaitingFragment;

import androidx.navigation.fragment.NavHostFragment;

import app.ble.cgm.requests.AppPreferences;
import app.device.data.PairingResult;

import com.infinovo.china.android.R;

import app.util.ReadingHelper;

public class TransmitterPairingConsumer implements h.a.r.e_2 {
    public final AddSensorWaitingFragment fragment;

    @Override
    public void accept(Object obj) {
        PairingResult pairingResult = (PairingResult) obj;
        // deviceName must be non-null, since isEmpty is called on it. An empty name only adds an
        // errorInfo entry, and the empty name is still stored below.
        if (fragment.deviceName.isEmpty()) {
            AppPreferences.putString(fragment.getContext(), "errorInfo", ReadingHelper.startBuilder("出错了，蓝牙设备名称是空3").append(fragment.deviceName).toString());
        }
        AppPreferences.putString(fragment.getContext(), "transmitter_id_key", fragment.deviceName);
        AppPreferences.putString(fragment.getContext(), "transmitter_mac_key", pairingResult.macAddress);
        AppPreferences.putInt(fragment.getContext(), "paired_statue", 1);
        AppPreferences.putString(fragment.getContext(), "cgm_copy_id", fragment.deviceName);
        AppPreferences.putString(fragment.getContext(), "cgm_copy_pin", fragment.devicePin);
        // An already-started sensor skips startSensor entirely and records need_judge_page as 1
        // before navigating.
        if (pairingResult.sensorStarted) {
            AppPreferences.putInt(fragment.getContext(), "need_judge_page", 1);
            NavHostFragment.findNavController(fragment).navigate(R.id.sensor_waiting_to_home, null, null);
            return;
        }
        CGMService cgmService = this.fragment.cgmService;
        // Without a service, nothing is started and the screen stays where it is.
        if (cgmService != null) {
            // AndroidSchedulers.mainThread() is passed to n ahead of q, where the two handlers
            // that update views are attached.
            cgmService.startSensor(false).s(h.a.v.a.c).n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).q(new SensorStartedConsumer2(this), new PairingErrorConsumer(this), h.a.s.b.a.c_4, h.a.s.b.a.d);
        }
    }

    public TransmitterPairingConsumer(AddSensorWaitingFragment addSensorWaitingfragment) {
        this.fragment = addSensorWaitingfragment;
    }
}
