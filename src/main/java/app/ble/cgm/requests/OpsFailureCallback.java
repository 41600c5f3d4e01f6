/*
 * Fail callback for enabling ops control point indications; it builds a message with the failure
 * status n and passes it, together with 5, to the manager's s.
 */
package app.ble.cgm.requests;

import android.bluetooth.BluetoothDevice;

public final class OpsFailureCallback implements no.nordicsemi.android.ble.callback.FailCallback {
    public final CgmManagerCallbacks owner;

    @Override
    public final void onRequestFailed(final BluetoothDevice bluetoothDevice, final int n) {
        this.owner.manager.s(5, "Failed to enable CGM Specific Ops Control Point indications notifications (" + n + ")");
    }

    public OpsFailureCallback(final CgmManagerCallbacks owner) {
        this.owner = owner;
    }
}
