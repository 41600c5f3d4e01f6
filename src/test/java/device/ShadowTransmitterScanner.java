/*
 * Each startScan lets the base shadow record the callback. Every transmitter in range then becomes
 * a ScanResult built from its advertisement bytes, with a fixed RSSI of -60 and the current
 * elapsed-realtime timestamp, and is checked against the filters. A match is posted to the main
 * looper and delivered only if the callback is still registered when the task runs. A stopScan
 * before the looper idles therefore drops it. Results are sent once per start, not repeated.
 */
package device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * Glue for {@link FakeTransmitter}: a scan started by the app finds every transmitter in range that its filters
 * accept, from the transmitter's advertising data.
 */
@Implements(BluetoothLeScanner.class)
public class ShadowTransmitterScanner extends ShadowBluetoothLeScanner {

    @Implementation
    @Override
    protected void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        super.startScan(filters, settings, callback);
        for (FakeTransmitter transmitter : FakeTransmitter.allInRange()) {
            ScanResult result = new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(transmitter.address),
                    ScanRecord.parseFromBytes(transmitter.advertisement()), -60, SystemClock.elapsedRealtimeNanos());
            // A null or empty filter list accepts every transmitter; otherwise one matching filter
            // is enough.
            boolean matches = filters == null || filters.isEmpty();
            for (int i = 0; !matches && i < filters.size(); i++) {
                matches = filters.get(i).matches(result);
            }
            if (matches) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Checked when the task runs, not when the scan starts.
                    if (getScanCallbacks().contains(callback)) {
                        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                    }
                });
            }
        }
    }
}
