package app.ble.cgm.requests;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import io.reactivex.ObservableEmitter;

/*
Completes the pending emitter once data is received
from our BLE callback
 */
public class DeviceReadingHandler implements no.nordicsemi.android.ble.callback.DataReceivedCallback {
    public final ObservableEmitter<?> emitter;

    public DeviceReadingHandler(CgmBleManager manager, ObservableEmitter<?> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onDataReceived(BluetoothDevice device, no.nordicsemi.android.ble.data.Data data) {
        // data.toString() runs before the disposed check, so a null data throws here and the
        // emitter is not completed.
        Log.d("sensorlog", "dataRec: " + data.toString());
        // complete the emitter unless it is already disposed
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }
    }
}
