/*
 * Records an insulin dose as a journal event of type PATIENT_INSULIN, reporting value as its value
 * and timestamp as its time. The insulin type is stored both as a name and as an id string, along
 * with the local database key, sync flag and session fields. Only dateStr carries a Gson key.
 */
package melsatro.co.uk.infinivocgm.models.auth;

import melsatro.co.uk.infinivocgm.models.JournalEvent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientInsulinEvent extends JournalEvent {

    public String id;
    @Expose
    @SerializedName("dateStr")
    public String dateStr;
    public long timestamp;
    public String pid;
    /**
     * Not used by getType, which always returns PATIENT_INSULIN.
     */
    public String type;
    public String insulinTypeName;  // 胰岛素类型名
    public String insulinType;  // 胰岛素类型id
    public double value;    // 胰岛素用量（单位）
    public double nearestBgValue;   //时序所前最近的血糖值
    public String transmitterId;

    public int dbId;   // 本地数据库使用 主键值

    // 是否已同步到服务器上
    public boolean synced;

    // 会话时刻时间戳
    public long startTime;
    // 会话id
    public int sessionId;

    public int addOrEditOrDelFlag;

    @Override
    public EventType getType() {
        return EventType.PATIENT_INSULIN;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public double getValue() {
        return value;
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
