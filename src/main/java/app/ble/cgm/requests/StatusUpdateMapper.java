/*
 * Starts finding which records to fetch. It derives the last id from the sensor's value, looks up
 * the current session by the stored transmitter id and start time, and passes the result through
 * SessionReadingsMapper and then MissingIdRangeMapper given that id.
 */
package app.ble.cgm.requests;

import app.alarm.db.CgmSessionDao;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import app.alarm.db.CarbsEventDaoImpl2;
import app.alarm.db.PatientSportsEventDao;
import app.device.parsers.Int18Parser;
import app.util.ReadingHelper;

public class StatusUpdateMapper implements h.a.r.j_2 {
    public final CGMService service;

    public StatusUpdateMapper(CGMService sensorStatus) {
        this.service = sensorStatus;
    }

    @Override
    public Object apply(Object lastIdIntParser) {

        // The parsed value minus one: 120 gives 119.
        int lastIdBle =
                ((Int18Parser) lastIdIntParser).value - 1;
        CgmSessionDao bgreaddbao =
                ReadingHelper.getSessionDao
                        (this.service);
        String transmitterId = AppPreferences.getTransmitterId(this.service.getApplicationContext());
        long session_start = AppPreferences.getSessionStartTime(this.service.getApplicationContext());
        io.reactivex.Single firstDbId = ((CarbsEventDaoImpl2) bgreaddbao).findSessionSingle(transmitterId,
                session_start);

        // A failed session lookup becomes an empty list instead of an error, so the chain
        // continues into SessionReadingsMapper rather than ending.
        return h.a.g_2.of(firstDbId.map(java.util.Collections::singletonList).onErrorReturnItem(java.util.Collections.emptyList()).toObservable())
                .i(new SessionReadingsMapper(this.service))
                .i(new MissingIdRangeMapper(lastIdBle));
    }
}
