/*
 * Handles values from the record access control point. It first builds a readable description of
 * the response op code and operator and passes it to the manager's s with 10. It then keeps device
 * and data in the inherited fields and turns a response into one of the CgmDeviceCallback events.
 * Byte 0 is the response op code and byte 1 the operator; a records-count response (5) or a
 * response-code answer (6) is acted on only with operator 0. Anything not dispatched falls through
 * to setting q to false.
 */
package app.ble.cgm.requests;

import android.bluetooth.BluetoothDevice;

import c.a.a.a.q.battery.LoggingBleManager;

import app.util.ReadingHelper;

import no.nordicsemi.android.ble.data.Data;

public class RecordAccessCallback extends j.a.a.a.u0.a.a {
    public final CgmManagerCallbacks owner;

    @Override
    public void a(final BluetoothDevice device, final j.a.a.a.v0.a data) {
        String str;

        final LoggingBleManager logger = this.owner.manager;
        final StringBuilder logStringBuilder = ReadingHelper.builderOf("\"");
        final StringBuilder str2 = new StringBuilder();
        final int b = data.c(Data.FORMAT_UINT8, 0);
        final int opCode = data.c(Data.FORMAT_UINT8, 1);
        // readable description of the response op code
        switch (b) {
            case 1:
            case 2:
            case 3:
            case 4:
                str2.append(PrefUtils.getOpCodeName(b));
                str2.append("\n");
                break;
            case 5:
                str2.append(PrefUtils.getOpCodeName(b));
                str2.append(": ");
                str2.append(data.c(Data.FORMAT_UINT16, 2).intValue());
                str2.append("\n");
                break;
            case 6:
                str2.append(PrefUtils.getOpCodeName(b));
                str2.append(" for ");
                str2.append(PrefUtils.getOpCodeName(data.c(Data.FORMAT_UINT8, 2).intValue()));
                str2.append(": ");
                switch (data.c(Data.FORMAT_UINT8, 3)) {
                    case 1:
                        str = "Success";
                        break;
                    case 2:
                        str = "Operation not supported";
                        break;
                    case 3:
                        str = "Invalid operator";
                        break;
                    case 4:
                        str = "Operator not supported";
                        break;
                    case 5:
                        str = "Invalid operand";
                        break;
                    case 6:
                        str = "No records found";
                        break;
                    case 7:
                        str = "Abort unsuccessful";
                        break;
                    case 8:
                        str = "Procedure not completed";
                        break;
                    case 9:
                        str = "Operand not supported";
                        break;
                    default:
                        str = "Reserved for future use";
                        break;
                }
                str2.append(str);
                str2.append("\n");
                break;
        }
        // readable description of the operator and its operands
        switch (opCode) {
            case 1:
            case 5:
            case 6:
                str2.append("Operator: ");
                str2.append(PrefUtils.getOperatorName(opCode));
                str2.append("\n");
                break;
            case 2:
            case 3: {
                final int b3 = data.c(Data.FORMAT_UINT8, 2);
                final int b4 = data.c(Data.FORMAT_UINT16, 3);
                str2.append("Operator: ");
                str2.append(PrefUtils.getOperatorName(opCode));
                str2.append(" ");
                str2.append(b4);
                str2.append(" (filter: ");
                str2.append(b3);
                str2.append(")\n");
                break;
            }
            case 4: {
                final int b3 = data.c(Data.FORMAT_UINT8, 2);
                final int b4 = data.c(Data.FORMAT_UINT16, 3);
                final int b10 = data.c(Data.FORMAT_UINT16, 5);
                str2.append("Operator: ");
                str2.append(PrefUtils.getOperatorName(opCode));
                str2.append(" ");
                str2.append(b4);
                str2.append("-");
                str2.append(b10);
                str2.append(" (filter: ");
                str2.append(b3);
                str2.append(")\n");
                break;
            }
        }
        // Drops the final newline. Example: bytes 6, 0, 1, 1 give the op code 6 name, then " for
        // ", the name of op 1 and ": Success"; operator 0 adds nothing.
        if (str2.length() > 0) {
            str2.setLength(str2.length() - 1);
        }
        logger.s(10, logStringBuilder.append(str2.toString()).append("\" received").toString());
        // These are stored before dispatch, so the inherited fields hold the latest value even on
        // the early returns below.
        this.c_4 = device;
        this.d = data;
        // Dispatch needs e() of at least 3 and an operator byte of 0.
        if (data.e() >= 3) {
            final int responseOpCode = data.c(Data.FORMAT_UINT8, 0);
            if ((responseOpCode == 5 || responseOpCode == 6) && data.c(Data.FORMAT_UINT8, 1).intValue() == 0) {
                if (responseOpCode == 5) {
                    // number of stored records; the value itself is not used
                    final int size = data.e() - 2;
                    if (size == 1) {
                        data.c(Data.FORMAT_UINT8, 2).intValue();
                        return;
                    }
                    if (size == 2) {
                        data.c(Data.FORMAT_UINT16, 2).intValue();
                        return;
                    }
                    if (size == 4) {
                        data.c(Data.FORMAT_UINT32, 2).intValue();
                        return;
                    }
                } else if (data.e() == 4) {
                    final int requestOpCode = data.c(Data.FORMAT_UINT8, 2);
                    final int responseCode = data.c(Data.FORMAT_UINT8, 3);
                    // Success completes the operation, except for request op code 3, which reports
                    // an abort instead.
                    if (responseCode == 1) {
                        if (requestOpCode != 3) {
                            ((CgmDeviceCallback) this.owner.manager.g).onOperationCompleted(device);
                            return;
                        }
                        ((CgmDeviceCallback) this.owner.manager.g).onOperationAborted(device);
                        return;
                    }
                    // Result 6, shown as No records found in the description, also counts as
                    // completed and is not reported as a failure.
                    if (responseCode == 6) {
                        ((CgmDeviceCallback) this.owner.manager.g).onOperationCompleted(device);
                        return;
                    }
                    // Every remaining result is passed to s with 5. Result 2 then maps to
                    // onOperationNotSupported, and anything else, such as 5, maps to
                    // onOperationFailed.
                    this.owner.manager.s(5, "Record Access operation failed (error " + responseCode + ")");
                    if (responseCode == 2) {
                        ((CgmDeviceCallback) this.owner.manager.g).onOperationNotSupported(device);
                        return;
                    }
                    ((CgmDeviceCallback) this.owner.manager.g).onOperationFailed(device);
                    return;
                }
            }
        }
        // Reached for short data, an operator other than 0, op codes other than 5 and 6, a count
        // width other than 1, 2 or 4, or a code answer whose e() is not 4.
        q = false;
    }

    public RecordAccessCallback(final CgmManagerCallbacks manager) {
        this.owner = manager;
    }
}
