package app.ble.cgm.requests;

import io.reactivex.ObservableEmitter;

/**
 * The value callback of a record range request (SequenceNumberRequest): completes the range's emitter once the
 * last requested record has arrived, as DeviceReadingHandler does.
 */
public class RecordRequestCallback extends DeviceReadingHandler {
    public RecordRequestCallback(CgmBleManager manager, ObservableEmitter<?> emitter) {
        super(manager, emitter);
    }
}
