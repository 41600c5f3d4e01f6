package melsatro.co.uk.infinivocgm.models.auth;

/** One change of the alarm settings: a row of alarm_operate_log_table, uploaded in batches. */
public class AlarmOpterateLogModel {
    // 本地数据库使用 主键值
    public int dbId;
    public long timestamp;
    public String opDateTime;
    public String operate_type;
    public String operate_second_type;
    public double operate_value;
    // 是否已同步到服务器上 (0/1)
    public int synced;
}
