/*
 * Drives CgmBleManager against a FakeTransmitter through the GATT and device shadows, with
 * Bluetooth enabled and permitted. The manager's CgmDeviceCallback is a dynamic proxy that records
 * each callback's arguments under its method name in calls. The shadows answer every GATT
 * operation as a task posted to the main looper, so await idles that looper until the named
 * callback shows up. The test connects, checks the battery level and the characteristics found,
 * then has the transmitter take a measurement and checks the parsed reading.
 */
package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ble.cgm.requests.CgmBleManager;
import app.ble.cgm.requests.CgmDeviceCallback;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowTransmitterGatt.class, ShadowTransmitterDevice.class})
public class CgmBleManagerTest {
    // Keyed by method name only: a second call of the same callback overwrites the first call's
    // arguments, so only the latest are kept.
    private final Map<String, Object[]> calls = new ConcurrentHashMap<>();

    @Test
    public void connectsToTheTransmitterAndParsesALiveReading() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        FakeTransmitter transmitter = FakeTransmitter.putInRange("GN-A1B2C3D", "C4:7F:51:12:34:56");
        transmitter.running = true;
        transmitter.battery = 87;
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(transmitter.address);

        CgmBleManager manager = new CgmBleManager(app);
        manager.setGattCallbacks((CgmDeviceCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CgmDeviceCallback.class}, (proxy, method, args) -> {
                    calls.put(method.getName(), args == null ? new Object[0] : args);
                    // A proxy that returns null for a primitive return type throws
                    // NullPointerException, so boolean callbacks answer false; every other
                    // callback returns null.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        manager.connect(device).enqueue();
        await("onDeviceReady");

        // Index 1 is the callback's second argument; the expected 87 is boxed to Integer, which
        // matches the boxed argument.
        assertEquals(87, calls.get("onBatteryLevelChanged")[1]);
        assertTrue(manager.recordAccessControlPoint != null && manager.statusCharacteristic != null);

        transmitter.measure(7.4, 2.5);
        await("onGlucoseReading");
        BgReading reading = (BgReading) calls.get("onGlucoseReading")[1];
        // Value and current come back as 7.4 and 2.5, the numbers given to measure above, compared
        // within 1e-9.
        assertEquals(7.4, reading.value, 1e-9);
        assertEquals(2.5, reading.readingCurrent, 1e-9);
        assertEquals(0, reading.idWithinSession);
        FakeTransmitter.removeFromRange(transmitter.address);
    }

    private void await(String callback) {
        // At most 200 steps of 50 ms each, so up to 10 seconds of looper time; the loop stops as
        // soon as the callback is recorded.
        for (int i = 0; i < 200 && !calls.containsKey(callback); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // On failure the message lists the callbacks that did arrive, which shows how far the
        // connection got.
        assertTrue(callback + " not called; calls: " + calls.keySet(), calls.containsKey(callback));
    }
}
