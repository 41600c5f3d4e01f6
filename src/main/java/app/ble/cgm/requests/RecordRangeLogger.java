/*
 * Consumer that receives the Disposable of a subscription and only logs the start and end indexes
 * given to its constructor.
 */
package app.ble.cgm.requests;

import android.util.Log;

import app.util.ReadingHelper;

public class RecordRangeLogger implements h.a.r.e_2 {
    public final int startIndex;
    public final int endIndex;

    /**
     * The manager argument is not kept.
     */
    public RecordRangeLogger(final CgmBleManager cgmBleManager, final int startIndex, final int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public void accept(final Object o) {
        final io.reactivex.disposables.Disposable subscription = (io.reactivex.disposables.Disposable) o;
        Log.d("cgmdebug", ReadingHelper.builderOf("requesting records between ").append(this.startIndex).append(" and ").append(this.endIndex).toString());
    }
}
