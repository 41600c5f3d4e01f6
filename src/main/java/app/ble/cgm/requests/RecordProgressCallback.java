package app.ble.cgm.requests;

import io.reactivex.ObservableEmitter;

/**
 * The data merger of a record range request (SequenceNumberRequest): hands each history record of the range to the
 * emitter and ends the wait at the range's last record, as MergeDataCallback does.
 */
public class RecordProgressCallback extends MergeDataCallback {
    public RecordProgressCallback(CgmBleManager manager, ObservableEmitter<Object> emitter, int endSequence) {
        super(manager, emitter, endSequence);
    }
}
