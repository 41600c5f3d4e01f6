/*
 * Reads date, time and zone offset from the calendar given at construction and builds a
 * RecordRangeRequestCallable for the service's BLE manager from them, returned inside o. The
 * incoming Int17Parser is only cast, and the preference string read here is not used.
 */
package app.ble.cgm.requests;

import android.content.Context;
import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import app.device.parsers.Int17Parser;

import java.util.Calendar;
import java.util.Objects;

public final class TimeSyncMapper implements h.a.r.j_2 {
    public final CGMService service;
    public final Calendar calendar;

    public TimeSyncMapper(final CGMService service, final Calendar calendar) {
        this.service = service;
        this.calendar = calendar;
    }

    @Override
    public final Object apply(Object value) {
        CGMService sensorService = this.service;
        Calendar calendar = this.calendar;
        Int17Parser timeParser = (Int17Parser) value;
        sensorService.getSharedPreferences("infinovo_sp", Context.MODE_PRIVATE).getString("transmitter_software", "");

        CGMService.CgmBinder cgmBinder = sensorService.binder;
        int year   = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January becomes 1.
        int month  = calendar.get(Calendar.MONTH) + 1;
        int day    = calendar.get(Calendar.DAY_OF_MONTH);
        int hour   = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int sec    = calendar.get(Calendar.SECOND);

        // ZONE_OFFSET is the raw offset without daylight saving. Integer division drops part
        // hours: +5:30 is 19,800,000 ms, which gives 5.
        long offsetMillis = calendar.get(Calendar.ZONE_OFFSET);
        int timezoneOffsetHours = (int) (offsetMillis / (60 * 60 * 1000));

        // Zone offset is sent in whole hours, shifted by 13
        int t = timezoneOffsetHours + 13;

        CgmBleManager bleManager = cgmBinder.service.bleManager;

        // Fails with NullPointerException when the manager is not set, before the callable is
        // built.
        Objects.requireNonNull(bleManager);
        RecordRangeRequestCallable it = new RecordRangeRequestCallable(bleManager,
                year,month,day,hour,minute,sec, t );

        return new h.a.s.e.c.o<>(it);
    }
}
