/*
 * Records an event of type PATIENT_NO_CALIBRATION_BG, reporting amount as its value and timestamp
 * as its time. Unlike the other event classes here, no field carries @Expose or @SerializedName,
 * so a Gson built to require @Expose skips every field.
 */
package melsatro.co.uk.infinivocgm.models.auth;

import melsatro.co.uk.infinivocgm.models.JournalEvent;

public class PatientNoCalibrationBg extends JournalEvent {

    public long timestamp;
    /**
     * getType ignores this and always returns PATIENT_NO_CALIBRATION_BG.
     */
    public String type;
    public double amount;
    public double nearestBgValue;   //时序所前最近的血糖值

    public int dbId;   // 本地数据库使用 主键值

    // 是否已同步到服务器上
    public boolean synced;

    // 会话时刻时间戳
    public long startTime;
    // 会话id
    public int sessionId;

    public String noCalibrationBgType;
    public String noCalibrationBgTypeName;
    public String noCalibrationBgName;

    public String pid;
    public String id;
    public String transmitterId;

    public int addOrEditOrDelFlag;

    @Override
    public EventType getType() {
        return EventType.PATIENT_NO_CALIBRATION_BG;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public double getValue() {
        // Reports amount, not nearestBgValue.
        return amount;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public long getSnoozeDuration() {
        return 0;
    }
}
