/*
 * Handles a failed history download. It logs the failure, clears the wait-show flag through the
 * reading DAO, and zeroes the service's shared progress counters so the next download starts
 * counting from zero.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import android.util.Log;
import android.util.Pair;

import app.alarm.db.BgReadingDao2;
import io.reactivex.functions.Consumer;
import app.util.ReadingHelper;

public class HistoryErrorConsumer implements Consumer<Throwable> {
    public final CGMService service;

    @Override
    public void accept(Throwable throwable) {
        Log.e("cgmdev", "error while getting history: ");
        ((BgReadingDao2) ReadingHelper.getBgReadingDao(service)).clearWaitShow();
        // The second element here is -100, which sets it apart from the (0, 0) pair the success
        // path publishes.
        service.progressSubject.onNext(new Pair<>(0, -100));
        service.processedCount = 0;
        service.totalCount = 0;
        throwable.printStackTrace();
    }

    public HistoryErrorConsumer(CGMService service) {
        this.service = service;
    }
}
