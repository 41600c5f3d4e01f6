/*
 * Holds one glucose reading as a journal event, reporting type BG_READING with time as its
 * timestamp and value as its value. The @Expose fields carry their JSON keys. Under a Gson built
 * to require @Expose, the rest, such as time, the status flags and the session fields, are left
 * out and must be set in code.
 */
package melsatro.co.uk.infinivocgm.models.auth;

import melsatro.co.uk.infinivocgm.models.JournalEvent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BgReading extends JournalEvent {
    public long time;
    @Expose
    @SerializedName("value")
    public double value;

    public double readingCurrent;
    public boolean isHistory;
    public boolean isSynced;
    public boolean isAbnormal;
    public boolean isCalibration;
    public boolean isWaitShow;  // 是否显示“等待中”

    @Expose
    @SerializedName("bytearray")
    public String byteArray;
    @Expose
    @SerializedName("transmitterId")
    public String transmitterId;
    @Expose
    @SerializedName("dateStr")
    public String dateStr;
    /**
     * The JSON "date" key fills this string, not the long time that getTimestamp returns.
     */
    @Expose
    @SerializedName("date")
    public String timeString;
    @Expose
    @SerializedName("pid")
    public String patientId;
    @Expose
    @SerializedName("sensorId")
    public String sensorId;
    @Expose
    @SerializedName("rawValue")
    public int rawValue;
    @Expose
    @SerializedName("trend")
    public double trend;
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("unitsOfMeasure")
    public String unitsOfMeasure;

    /**
     * Not exposed to Gson, unlike the string fields above.
     */
    public String uploadTime;

    public long startTime;
    public int sessionId;

    public boolean isGetInHistory;

    public int idWithinSession;

    /**
     * Leaves every field at its default: zero, false or null.
     */
    public BgReading() {
    }

    /**
     * Sets only idWithinSession; time and value stay 0.
     */
    public BgReading(int idWithinSession) {
        this.idWithinSession = idWithinSession;
    }

    public BgReading(long time, double value) {
        this.time = time;
        this.value = value;
    }

    @Override
    public EventType getType() {
        return EventType.BG_READING;
    }

    @Override
    public long getTimestamp() {
        return time;
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public String getName() {
        // Readings have no name, so callers get null and must handle it.
        return null;
    }

    @Override
    public long getSnoozeDuration() {
        // Readings cannot be snoozed, so this is always 0.
        return 0;
    }
}
