package device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import app.ble.cgm.requests.AppPreferences;

/** Test support: Bluetooth on and permitted, and a transmitter stand-in in range that the app is paired with. */
public final class PairedTransmitter {
    private PairedTransmitter() {
    }

    /** The transmitter in range, with the preferences pairing leaves (id, MAC, PIN); WorkManager set up, its work not run. */
    public static FakeTransmitter putInRange(Application app, String name, String mac) {
        BoundCgmService.initWorkManager(app);
        FakeTransmitter transmitter = unpairedInRange(app, name, mac);
        AppPreferences.putString(app, "transmitter_id_key", name);
        AppPreferences.putString(app, "transmitter_mac_key", mac);
        AppPreferences.putString(app, "cgm_pin", transmitter.pin());
        return transmitter;
    }

    /** Bluetooth on and permitted, and the transmitter in range, not yet paired. */
    public static FakeTransmitter unpairedInRange(Application app, String name, String mac) {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return FakeTransmitter.putInRange(name, mac);
    }
}
