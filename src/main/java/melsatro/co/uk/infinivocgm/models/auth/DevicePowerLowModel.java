package melsatro.co.uk.infinivocgm.models.auth;

/** A low-battery report of a transmitter: a row of device_power_low_table. */
public class DevicePowerLowModel {
    // 本地数据库使用 主键值
    public int dbId;
    public String transmitterId;
    public long startTime;
    public String startTimeString;
    public String readTime;
    public String country;
    public String power;
    public int usedDay;
    public int usedHour;
    // 是否已同步到服务器上 (0/1)
    public int synced;
}
