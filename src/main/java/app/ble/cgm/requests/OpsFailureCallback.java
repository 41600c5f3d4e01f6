package app.ble.cgm.requests;

import android.bluetooth.BluetoothDevice;

public final class OpsFailureCallback implements j.a.a.a.t0.d_2 {
    public final CgmManagerCallbacks owner;

    @Override
    public final void a(final BluetoothDevice bluetoothDevice, final int n) {
        this.owner.manager.s(5, "Failed to enable CGM Specific Ops Control Point indications notifications (" + n + ")");
    }

    public OpsFailureCallback(final CgmManagerCallbacks owner) {
        this.owner = owner;
    }
}
