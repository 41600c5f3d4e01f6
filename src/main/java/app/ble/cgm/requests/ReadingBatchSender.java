/*
 * Turns a flat list of sequence number bounds into range requests to the sensor, run one after
 * another, and sets the service's sync progress counters before they start. Each range gets its
 * own SequenceNumberRequest observable, placed on a scheduler and logged by RecordRangeLogger when
 * subscribed.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import android.util.Pair;

import app.alarm.db.BgReadingDao2;
import app.util.ReadingHelper;


import java.util.ArrayList;
import java.util.List;

public class ReadingBatchSender implements h.a.r.j_2 {
    public final CGMService service;

    public ReadingBatchSender(CGMService sensorStatus) {
        this.service = sensorStatus;
    }

    @Override
    public Object apply(Object indexesList) {
        List<Integer> indexes = (List) indexesList;
        List<h.a.g_2> resultsList = new ArrayList<>();

        // Each consecutive pair of indexes is a start/end range of missing records
        for (int i = 0; i < (indexes.size() % 2 == 0 ? indexes.size() : indexes.size() - 1); i += 2) {
            CgmBleManager manager = service.bleManager;
            int start = indexes.get(i);
            int end = indexes.get(i + 1);
            SequenceNumberRequest request = new SequenceNumberRequest(manager, start, end);
            h.a.g_2 obs = h.a.g_2.of(io.reactivex.Observable.create(request));
            io.reactivex.Scheduler scheduler = h.a.v.a.c;
            h.a.g_2 scheduled = obs.s(scheduler).n(scheduler);
            RecordRangeLogger onSubscribe = new RecordRangeLogger(manager, start, end);
            resultsList.add(h.a.g_2.of(scheduled.doOnSubscribe(onSubscribe)));
            // totalCount is added to, not reset: the range 3 to 7 adds 4 to whatever it held.
            // processedCount is reset after the loop, and progress is published as 0 of
            // totalCount.
            service.totalCount += indexes.get(i + 1) - indexes.get(i);
        }
        service.processedCount = 0;
        // A total of 0, from an empty list or pairs such as [5, 5], calls clearWaitShow at once.
        if (service.totalCount == 0) {
            BgReadingDao2 bgdao222 = (BgReadingDao2) ReadingHelper.getReadingDao(
                    service);
            bgdao222.clearWaitShow();
        }
        service.syncProgressSubject.onNext(new Pair<>(0, service.totalCount));

        // Run the range requests one after another
        // BOUNDARY lets the range request already running finish before an error from the list
        // is delivered.
        return h.a.g_2.of(io.reactivex.Observable.fromIterable(resultsList).concatMapDelayError(range -> range));
    }
}
