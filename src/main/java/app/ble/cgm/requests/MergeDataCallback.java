/*
 * Merges incoming packets for one requested record. Every packet is decoded with the manager's
 * dataCodec and parsed by its recordParser. History readings are emitted to historyObserver as
 * they come, and merging stops once the reading whose idWithinSession equals sequenceNumber has
 * been parsed.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;

import android.util.Log;

import app.util.ReadingHelper;

import java.util.Arrays;

import io.reactivex.ObservableEmitter;
import no.nordicsemi.android.ble.data.DataMerger;
import no.nordicsemi.android.ble.data.DataStream;

public class MergeDataCallback
        implements DataMerger {
    public final CgmBleManager manager;
    public final ObservableEmitter<Object> historyObserver;
    public final int sequenceNumber;

    public MergeDataCallback(final CgmBleManager manager, final ObservableEmitter<Object> historyObserver,
                      final int sequenceNumber) {
        this.manager = manager;
        this.historyObserver = historyObserver;
        this.sequenceNumber = sequenceNumber;
    }

    @Override
    public boolean merge(final DataStream stream, final byte[] array, final int n) {
        final j.a.a.a.v0.a data = new j.a.a.a.v0.a(manager.dataCodec.decode(array));
        Log.d("cgmdebug", ReadingHelper.builderOf("mergingData: ").append(Arrays.toString(array)).append(", index: ").append(n).toString());
        final BgReading bgData = this.manager.recordParser.parseReading(data, this.manager.b_3);
        if (bgData != null) {
            // A non-history reading with the target id still ends the merge, but it is not
            // emitted.
            if (bgData.isHistory) {
                this.historyObserver.onNext(bgData);
            }
            // merging is complete once the requested reading has arrived
            return bgData.idWithinSession == this.sequenceNumber;
        }
        // A packet that recordParser cannot turn into a reading never ends the merge.
        return false;
    }
}
