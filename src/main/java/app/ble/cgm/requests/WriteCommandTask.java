/*
 * A Callable that copies a caller-supplied payload into a packet two bytes longer and runs it
 * through the manager's addCrc. It then passes it with the ops control point to x and returns what
 * ReadingHelper.awaitResponse yields as a ByteTripletParser. The payload array is kept by
 * reference until call runs.
 */
package app.ble.cgm.requests;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.concurrent.Callable;

import app.device.parsers.ByteTripletParser;
import app.util.ReadingHelper;
import no.nordicsemi.android.ble.exception.BluetoothDisabledException;
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException;
import no.nordicsemi.android.ble.exception.InvalidRequestException;
import no.nordicsemi.android.ble.exception.RequestFailedException;

public final class WriteCommandTask implements Callable {
    public final CgmBleManager owner;
    public final byte[] payload;

    public WriteCommandTask(CgmBleManager owner, byte[] payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final Object call() throws InterruptedException, BluetoothDisabledException, DeviceDisconnectedException,
            InvalidRequestException, RequestFailedException {
        BluetoothGattCharacteristic characteristic = owner.opsControlPoint;
        // leave two spare bytes at the end of the packet for completePacket
        byte[] packet = new byte[payload.length + 2];
        // For a 3-byte payload the packet is 5 bytes, and indices 3 and 4 start at zero. A null
        // payload throws a NullPointerException when the packet is sized.
        System.arraycopy(payload, 0, packet, 0, payload.length);
        j.a.a.a.v0.d_2 data = new j.a.a.a.v0.d_2(packet);
        // addCrc runs on the wrapped packet before x receives it, so any change addCrc makes is
        // part of the request.
        owner.addCrc(data, true);
        j.a.a.a.s0 request = owner.x(characteristic, data);
        return (ByteTripletParser) ReadingHelper.awaitResponse(owner, owner.opsControlPoint, request, ByteTripletParser.class);
    }
}
