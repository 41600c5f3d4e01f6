/*
 * Turns a list of BgReading into a flat list of Integer bounds, read two at a time as start and
 * end, for session ids that are absent between neighbouring readings and after the last reading up
 * to limit.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;

import app.util.ReadingHelper;

import java.util.ArrayList;
import java.util.List;

/*
Collects pairs of [first, last] session ids that are missing
from the received readings, up to the limit
 */
public final class MissingIdRangeMapper implements h.a.r.j_2 {
    public final int limit;

    public MissingIdRangeMapper(int limit) {
        this.limit = limit;
    }

    @Override
    public final Object apply(Object batchResult) {
        int limit = this.limit;
        List readings = (List) batchResult;
        // Even positions hold range starts and odd positions hold their ends.
        ArrayList<Integer> missingRanges = new ArrayList<>();
        int index = 0;
        Integer first;
        // Nothing is added when limit is 0 or less, or readings outnumber limit.
        if (limit > 0 && readings.size() <= limit && readings.size() > 0) {
            int next;
            // Gaps are found only between list neighbours, so the readings must already be in
            // ascending idWithinSession order. For ids 1, 2, 5 the pair 2 and 5 adds 3 and 4.
            for (; index < readings.size() - 1; index = next) {
                int expectedId = ((BgReading) readings.get(index)).idWithinSession + 1;
                next = index + 1;
                if (expectedId != ((BgReading) readings.get(next)).idWithinSession) {
                    missingRanges.add(((BgReading) readings.get(index)).idWithinSession + 1);
                    missingRanges.add(((BgReading) readings.get(next)).idWithinSession - 1);
                }
            }
            // With ids 1, 2, 5 and limit 6, 5 - 1 is 4, not 6, so 5 and 6 are added, giving 3, 4,
            // 5, 6 in all.
            if (((BgReading) ReadingHelper.getFromEnd(readings, 1)).idWithinSession - 1 != limit) {
                first = ((BgReading) ReadingHelper.getFromEnd(readings, 1)).idWithinSession;
                missingRanges.add(first);
                missingRanges.add(limit);
            }
        } else if (limit > 0 && readings.size() == 0) {
            // With no readings, the whole span from 0 to limit is reported missing.
            first = 0;
            missingRanges.add(first);
            missingRanges.add(limit);
        }
        return new h.a.s.e.c.w<>(missingRanges);
    }
}
