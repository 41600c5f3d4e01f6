package device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Glue for {@link FakeTransmitter}: a device in range answers to its name, and connectGatt reaches it through
 * {@link ShadowTransmitterGatt} (with autoConnect, once it is in range).
 */
@Implements(BluetoothDevice.class)
public class ShadowTransmitterDevice extends ShadowBluetoothDevice {
    @RealObject
    private BluetoothDevice device;

    @Implementation
    @Override
    protected String getName() {
        FakeTransmitter transmitter = FakeTransmitter.inRange(device.getAddress());
        return transmitter != null ? transmitter.name : super.getName();
    }

    @Implementation
    @Override
    protected BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback,
            int transport, int phy, Handler handler) {
        BluetoothGatt gatt = super.connectGatt(context, autoConnect, callback, transport, phy, handler);
        ((ShadowTransmitterGatt) Shadow.extract(gatt)).connected(autoConnect);
        return gatt;
    }
}
