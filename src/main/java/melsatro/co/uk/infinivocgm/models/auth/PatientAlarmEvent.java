/*
 * Records one glucose alarm as a journal event of type PATIENT_ALARM. alarmType holds one of the
 * four constants, and getValue reports bgReading. getSnoozeDuration reports snoozeDuration, unlike
 * the other event classes here, which return 0. Only dateStr carries a Gson key.
 */
package melsatro.co.uk.infinivocgm.models.auth;

import melsatro.co.uk.infinivocgm.models.JournalEvent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientAlarmEvent extends JournalEvent {
    public static final int ALARM_LOW = 0;  // 低血糖告警
    public static final int ALERT_LOW = 1;  // 低血糖提醒
    public static final int ALERT_HIGH = 2; // 高血糖提醒
    public static final int ALARM_SENSOR_ERROR = 3; // 传感器错误告警

    public String id;
    @Expose
    @SerializedName("dateStr")
    public String dateStr;
    /**
     * getTimestamp returns this field, not alarmHappenTime.
     */
    public long timestamp;
    public String pid;
    /**
     * One of ALARM_LOW (0) through ALARM_SENSOR_ERROR (3); nothing in this class checks the range.
     */
    public int alarmType;
    public double bgReading;
    /**
     * Not read by this class; only snoozeDuration is reported through getSnoozeDuration.
     */
    public long snoozeTime;
    public long snoozeDuration;
    public String transmitterId;

    public boolean isAlarmed;

    // 是否已稍后提醒
    public boolean isSnoozed;

    public long alarmHappenTime;   // 告警发生的时刻时间戳

    // 本地数据库使用 主键值
    public int dbId;

    // 是否已同步到服务器上
    public boolean synced;

    // 告警是否已消除
    public boolean isDismissed;

    // 会话时刻时间戳
    public long startTime;
    // 会话id
    public int sessionId;
    // 是否是历史数据
    public boolean isHistory;

    @Override
    public EventType getType() {
        return EventType.PATIENT_ALARM;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public double getValue() {
        return bgReading;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public long getSnoozeDuration() {
        return snoozeDuration;
    }
}
