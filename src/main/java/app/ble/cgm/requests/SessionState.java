/*
 * Mutable holder for one session's details, built around a StatusRecord; the other fields start
 * null or 0 until mappers such as StatusMapper fill them in.
 */
package app.ble.cgm.requests;

import app.device.data.StatusRecord;
import app.device.parsers.IntPairParser;

public class SessionState {
    public StatusRecord reader;
    public IntPairParser sensorInfo;
    public String softwareVersion;
    public String label;
    public long startTime;
    public long endTime;

    public SessionState(StatusRecord reader) {
        this.reader = reader;
    }
}
