package melsatro.co.uk.infinivocgm.bg_service.toolbox;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import cgm.app.common.core.ble.manager.LoggableBleManager;

import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.log.ILogSession;

/**
 * Base of a service that keeps one BLE device connected through its profile's manager: builds the manager, hands
 * the binder to bound clients, connects and disconnects the device and relays the link callbacks.
 */
public abstract class BleProfileService extends Service implements BleManagerCallbacks {
    public LoggableBleManager<?> manager;
    public BluetoothDevice bluetoothDevice;
    public ILogSession logSession;

    /** Binder handed to bound clients. */
    public class LocalBinder extends Binder {
        public void disconnect() {
            BleProfileService.this.disconnect();
        }

        public BluetoothDevice getBluetoothDevice() {
            return bluetoothDevice;
        }

        public boolean isConnected() {
            return manager != null && manager.isConnected();
        }
    }

    public abstract LocalBinder getBinder();

    public abstract LoggableBleManager<?> initializeManager();

    @Override
    public void onCreate() {
        super.onCreate();
        manager = initializeManager();
        manager.setGattCallbacks(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        manager.close();
        super.onDestroy();
    }

    /**
     * Connects to the device with the given address; the name is only logged. With auto-connect, the BLE library
     * reports a link loss and connects the device again once it is back in range.
     */
    @SuppressLint("MissingPermission")
    public void connectDevice(String name, String address) {
        Log.i("BleProfileService", "connecting to " + name + " (" + address + ")");
        bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        manager.connect(bluetoothDevice).retry(3, 100).useAutoConnect(true).enqueue();
    }

    public void disconnect() {
        if (manager.isConnected()) {
            manager.disconnect().enqueue();
        } else {
            stopSelf();
        }
    }

    /** Sends the action as a local broadcast to the app's screens. */
    public void broadcastAction(String action) {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    public void removeNotification() {
    }

    public void resetState() {
    }

    @Override
    public void onDeviceConnecting(BluetoothDevice device) {
        bluetoothDevice = device;
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
        bluetoothDevice = device;
    }

    @Override
    public void onDeviceDisconnecting(BluetoothDevice device) {
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
        removeNotification();
    }

    @Override
    public void onLinkLossOccurred(BluetoothDevice device) {
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound) {
    }

    @Override
    public void onDeviceReady(BluetoothDevice device) {
    }

    @Override
    public void onBondingRequired(BluetoothDevice device) {
    }

    @Override
    public void onBonded(BluetoothDevice device) {
    }

    @Override
    public void onBondingFailed(BluetoothDevice device) {
    }

    @Override
    public void onError(BluetoothDevice device, String message, int errorCode) {
        Log.e("BleProfileService", message + " (" + errorCode + ")");
    }

    @Override
    public void onDeviceNotSupported(BluetoothDevice device) {
        disconnect();
    }
}
