package app.ble.cgm.requests;

import android.bluetooth.BluetoothGattCharacteristic;

import app.device.parsers.SessionStartTimeParser;

import java.util.concurrent.Callable;

import no.nordicsemi.android.ble.exception.BluetoothDisabledException;
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException;
import no.nordicsemi.android.ble.exception.InvalidRequestException;
import no.nordicsemi.android.ble.exception.RequestFailedException;

public final class RecordRangeRequestCallable implements Callable {
    public final CgmBleManager manager;
    public final int startSequence;
    public final int flags;
    public final int operator;
    public final int operand;
    public final int indexOnClock;
    public final int count;
    public final int sequence;

    @Override
    public final Object call() throws BluetoothDisabledException, DeviceDisconnectedException, InvalidRequestException, RequestFailedException {
        final CgmBleManager manager = this.manager;
        final int startSequence = this.startSequence;
        final int flags = this.flags;
        final int operator = this.operator;
        final int operand = this.operand;
        final int indexOnClock = this.indexOnClock;
        final int count = this.count;
        final int sequence = this.sequence;
        final BluetoothGattCharacteristic characteristic = manager.opsControlPoint;
        final j.a.a.a.v0.d_2 byteWriter = new j.a.a.a.v0.d_2(new byte[13]);
        byteWriter.k(64097, 18, 0);
        byteWriter.k(startSequence, 18, 2);
        byteWriter.k(flags, 17, 4);
        byteWriter.k(operator, 17, 5);
        byteWriter.k(operand, 17, 6);
        byteWriter.k(indexOnClock, 17, 7);
        byteWriter.k(count, 17, 8);
        byteWriter.k(sequence, 17, 9);
        byteWriter.k(0, 17, 10);
        manager.addCrc(byteWriter, true);
        manager.x(characteristic, byteWriter).l();
        final CgmBleManager manager2 = this.manager;
        return manager2.u(manager2.recordsCharacteristic).m(SessionStartTimeParser.class);
    }

    public RecordRangeRequestCallable(final CgmBleManager manager, final int startSequence, final int flags, final int operator, final int operand, final int indexOnClock, final int count, final int sequence) {
        this.manager = manager;
        this.startSequence = startSequence;
        this.flags = flags;
        this.operator = operator;
        this.operand = operand;
        this.indexOnClock = indexOnClock;
        this.count = count;
        this.sequence = sequence;
    }
}
