package melsatro.co.uk.infinivocgm.models.auth;

/** The glucose thresholds and unit in force: a row of bg_readings_high_low_unit_table. */
public class BgreadingHiLoUnitModel {
    // 本地数据库使用 主键值
    public int dbId;
    public double highThreshold;
    public double lowThreshold;
    public double highAlarmValue;
    public int unitsOfMeasure;
    // 是否已同步到服务器上 (0/1)
    public int synced;
}
