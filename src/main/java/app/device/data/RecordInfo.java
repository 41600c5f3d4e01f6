/*
 * Plain holder pairing a label and a description with a long timestamp, all set once by the
 * constructor and public for direct access.
 */
package app.device.data;

public class RecordInfo {
    public long timestamp;
    public String label;
    public String description;

    public RecordInfo(String label, long timestamp, String description) {
        this.label = label;
        this.timestamp = timestamp;
        this.description = description;
    }
}
