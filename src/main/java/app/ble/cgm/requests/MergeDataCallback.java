package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;

import android.util.Log;

import app.util.ReadingHelper;

import java.util.Arrays;

public class MergeDataCallback
        implements j.a.a.a.v0.b {
    public final CgmBleManager manager;
    public final h.a.h_2 historyObserver;
    public final int sequenceNumber;

    public MergeDataCallback(final CgmBleManager manager, final h.a.h_2 historyObserver,
                      final int sequenceNumber) {
        this.manager = manager;
        this.historyObserver = historyObserver;
        this.sequenceNumber = sequenceNumber;
    }

    @Override
    public boolean a(final j.a.a.a.v0.c_2 stream, final byte[] array, final int n) {
        final j.a.a.a.v0.a data = new j.a.a.a.v0.a(manager.dataCodec.decode(array));
        Log.d("cgmdebug", ReadingHelper.builderOf("mergingData: ").append(Arrays.toString(array)).append(", index: ").append(n).toString());
        final BgReading bgData = this.manager.recordParser.parseReading(data, this.manager.b_3);
        if (bgData != null) {
            if (bgData.isHistory) {
                ((h.a.s.e.c.d_2.a) this.historyObserver).c(bgData);
            }
            // merging is complete once the requested reading has arrived
            return bgData.idWithinSession == this.sequenceNumber;
        }
        return false;
    }
}
