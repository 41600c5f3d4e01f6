package app.device.data;

/**
 * One sensor session of a transmitter: a row of cgm_session_table (written when a session starts,
 * updated on calibration and when it ends).
 */
public class GlucoseRecord {
    // 本地数据库使用 主键值
    public int id;
    public long startTime;
    public long endTime;
    public long expectedCalibrationTime;
    public long calibrationTime;
    public boolean calibrationPerformed;
    public String transmitterId;
    public String sensorId;
    public String transmitterMac;
    public String transmitterFirmwareVersion;
    public String transmitterSoftwareVersion;
}
