/*
 * Decodes a session start time. a keeps the device and the data object in c_4 and d, then fills
 * the year, month, day, time and zone fields from fixed positions of d. toDate turns these fields
 * into a Date and toString prints every field, so call a before either of them.
 */
package app.device.parsers;

import android.bluetooth.BluetoothDevice;

import java.util.Calendar;
import java.util.Date;

import no.nordicsemi.android.ble.data.Data;

public class SessionStartTimeParser extends j.a.a.a.w0.a {
    public int year;
    public int month;
    public int day;
    public int hours;
    public int minutes;
    public int seconds;
    public int timeZone;
    public boolean isDst;

    public SessionStartTimeParser() {

    }

    @Override
    public void a(BluetoothDevice device, j.a.a.a.v0.a d) {
        c_4 = device;
        this.d = d;
        year = d.c(Data.FORMAT_UINT16, 0x00);
        month = d.c(Data.FORMAT_UINT8, 0x02);
        day = d.c(Data.FORMAT_UINT8, 0x03);
        hours = d.c(Data.FORMAT_UINT8, 0x04);
        minutes = d.c(Data.FORMAT_UINT8, 0x05);
        seconds = d.c(Data.FORMAT_UINT8, 0x06);
        timeZone = d.c(Data.FORMAT_UINT8, 0x07);
        isDst = d.c(Data.FORMAT_UINT8, 0x07) == 1;
    }

    public Date toDate() {
        // getInstance uses the default time zone, and timeZone and isDst are not applied here, so
        // the parts are read as local time.
        Calendar calendar = Calendar.getInstance();
        // clear resets every field, milliseconds included, so the Date holds only the parsed parts
        // and does not carry the rest of the current time.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // Calendar.MONTH counts from 0, so month 3 becomes 2, which is March; a lenient calendar
        // turns month 0 into December of the previous year.
        calendar.set(Calendar.MONTH, month-1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, seconds);
        return calendar.getTime();
    }

    @Override
    public String toString() {
        return "SessionStartTime{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hours=" + hours +
                ", minutes=" + minutes +
                ", seconds=" + seconds +
                ", timeZone=" + timeZone +
                ", isDst=" + isDst +
                '}';
    }
}
