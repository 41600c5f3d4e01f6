/*
 * Each shadowed BluetoothGatt looks up its FakeTransmitter by device address on every call, so
 * once the transmitter leaves range, discovery, reads and characteristic writes fail. connected
 * hands the transmitter a Link whose send and lost post characteristic changes and disconnections
 * to the main looper. With autoConnect, a transmitter that is absent or lost gets the reconnect
 * runnable registered through awaitInRange; close and disconnect withdraw it again. Every answer
 * to the app is posted on the main Handler, so a test sees nothing until it idles the main looper.
 */
package device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Glue between Android's Bluetooth stack under Robolectric and {@link FakeTransmitter}: the GATT connection of a
 * device in range. Discovery offers the transmitter's GATT table; reads, writes and descriptor writes reach the
 * transmitter and are answered through the app's BluetoothGattCallback on the main looper, as Android does; what the
 * transmitter sends arrives as characteristic changes. Activate with
 * {@code @Config(shadows = {ShadowTransmitterGatt.class, ShadowTransmitterDevice.class, ShadowTransmitterScanner.class})}.
 */
@Implements(BluetoothGatt.class)
public class ShadowTransmitterGatt extends ShadowBluetoothGatt {
    /**
     * The standard Client Characteristic Configuration descriptor (0x2902 in the Bluetooth base
     * UUID), which the app writes to switch notifications or indications on.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    @RealObject
    private BluetoothGatt gatt;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean servicesAdded;
    private boolean autoConnect;
    /**
     * One Runnable kept in a field, so stopAwaiting receives the same object that awaitInRange was
     * given; a fresh method reference each time would be a different object.
     */
    private final Runnable reconnect = this::connected;

    private FakeTransmitter transmitter() {
        return FakeTransmitter.inRange(gatt.getDevice().getAddress());
    }

    /**
     * Called once the app's connectGatt returned: links the transmitter and reports the connection. As a phone
     * does, an auto-connect connection is made once the transmitter is in range, and again after each link loss.
     */
    void connected(boolean autoConnect) {
        // Stored so that a later link loss, or an attempt made while the transmitter is out of
        // range, knows whether to wait for the transmitter to return.
        this.autoConnect = autoConnect;
        connected();
    }

    private void connected() {
        FakeTransmitter transmitter = transmitter();
        if (transmitter == null) {
            if (autoConnect) {
                // Nothing is reported to the app. With auto-connect, connected() runs again once
                // the address comes into range.
                FakeTransmitter.awaitInRange(gatt.getDevice().getAddress(), reconnect);
            }
            return;
        }
        transmitter.connect(new FakeTransmitter.Link() {
            @Override
            public void send(UUID uuid, byte[] value) {
                // A UUID that find cannot locate among getServices() is dropped without a
                // callback.
                main.post(() -> {
                    BluetoothGattCharacteristic characteristic = find(uuid);
                    if (characteristic != null) {
                        callback().onCharacteristicChanged(gatt, characteristic, value);
                    }
                });
            }

            @Override
            public void lost() {
                // GATT_CONN_TIMEOUT (8): the supervision timeout of a link that went out of range
                main.post(() -> callback().onConnectionStateChange(gatt, 8, BluetoothProfile.STATE_DISCONNECTED));
                // The disconnection is only posted, but the wait for the transmitter is registered
                // at once.
                if (autoConnect) {
                    FakeTransmitter.awaitInRange(gatt.getDevice().getAddress(), reconnect);
                }
            }
        });
        // Reported only after the link is registered with the transmitter.
        main.post(() -> callback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_CONNECTED));
    }

    private BluetoothGattCallback callback() {
        return getGattCallback();
    }

    /**
     * Searches the services in order and returns the first characteristic with this UUID, or null
     * when none has it.
     */
    private BluetoothGattCharacteristic find(UUID uuid) {
        for (BluetoothGattService service : getServices()) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
            if (characteristic != null) {
                return characteristic;
            }
        }
        return null;
    }

    @Implementation
    @Override
    protected boolean discoverServices() {
        if (transmitter() == null) {
            return false;
        }
        // The table is added once per shadow, so a repeated discovery on the same BluetoothGatt
        // adds no duplicate services. Each SERVICES row holds the service UUID at index 0, then
        // pairs of characteristic UUID and Integer properties. A row of length 5, for example,
        // yields two characteristics, read at i=1 and i=3.
        if (!servicesAdded) {
            servicesAdded = true;
            for (Object[] table : FakeTransmitter.SERVICES) {
                BluetoothGattService service =
                        new BluetoothGattService((UUID) table[0], BluetoothGattService.SERVICE_TYPE_PRIMARY);
                for (int i = 1; i < table.length; i += 2) {
                    int properties = (Integer) table[i + 1];
                    BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic((UUID) table[i],
                            properties, BluetoothGattCharacteristic.PERMISSION_READ
                                    | BluetoothGattCharacteristic.PERMISSION_WRITE);
                    // Only notifying or indicating characteristics get the descriptor, and they
                    // are marked so the base shadow accepts setCharacteristicNotification for
                    // them.
                    if ((properties & (FakeTransmitter.NOTIFY | FakeTransmitter.INDICATE)) != 0) {
                        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
                        allowCharacteristicNotification(characteristic);
                    }
                    service.addCharacteristic(characteristic);
                }
                addDiscoverableService(service);
            }
        }
        // The base shadow's discovery runs as a posted task, after this call has returned true.
        main.post(() -> ShadowTransmitterGatt.super.discoverServices());
        return true;
    }

    @Implementation
    @Override
    protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        FakeTransmitter transmitter = transmitter();
        if (transmitter == null) {
            return false;
        }
        // The value is taken from the transmitter now; only the callback waits for the looper.
        byte[] value = transmitter.read(characteristic.getUuid());
        main.post(() -> callback().onCharacteristicRead(gatt, characteristic, value, BluetoothGatt.GATT_SUCCESS));
        return true;
    }

    @Implementation
    @Override
    protected int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, int writeType) {
        FakeTransmitter transmitter = transmitter();
        if (transmitter == null) {
            // Out of range, the error code is returned and no callback is posted.
            return android.bluetooth.BluetoothStatusCodes.ERROR_DEVICE_NOT_CONNECTED;
        }
        // Both steps run in one task, with the write callback first. Anything the transmitter
        // sends back through Link.send is posted as a later task, so the app sees it after
        // onCharacteristicWrite.
        main.post(() -> {
            callback().onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
            transmitter.write(characteristic.getUuid(), value);
        });
        return android.bluetooth.BluetoothStatusCodes.SUCCESS;
    }

    @Implementation
    @Override
    protected int writeDescriptor(BluetoothGattDescriptor descriptor, byte[] value) {
        // Descriptor writes never reach the transmitter: the value is stored on the descriptor and
        // success is reported, even when the transmitter is out of range.
        descriptor.setValue(value);
        main.post(() -> callback().onDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_SUCCESS));
        return android.bluetooth.BluetoothStatusCodes.SUCCESS;
    }

    /** Android's reconnection of this connection: with auto-connect, made when the transmitter is in range. */
    @Implementation
    @Override
    protected boolean connect() {
        // A connect() on an existing BluetoothGatt is always treated as auto-connect.
        connected(true);
        return true;
    }

    @Implementation
    @Override
    protected void close() {
        stopAutoConnect();
        super.close();
    }

    private void stopAutoConnect() {
        autoConnect = false;
        FakeTransmitter.stopAwaiting(gatt.getDevice().getAddress(), reconnect);
    }

    @Implementation
    @Override
    protected void disconnect() {
        stopAutoConnect();
        // Unlike a link loss (status 8), an app-initiated disconnect reports GATT_SUCCESS.
        // Auto-connect is stopped first, so no reconnect follows.
        FakeTransmitter transmitter = transmitter();
        if (transmitter != null) {
            transmitter.disconnect();
        }
        main.post(() -> callback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_DISCONNECTED));
    }
}
