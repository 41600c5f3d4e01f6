/*
 * Records a sports entry as a journal event of type PATIENT_SPORTS, reporting steps as its value
 * and timestamp as its time. The sport type is stored both as an id and as a name. Only dateStr
 * carries a Gson key.
 */
package melsatro.co.uk.infinivocgm.models.auth;

import melsatro.co.uk.infinivocgm.models.JournalEvent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientSportsEvent extends JournalEvent {

    public String id;
    @Expose
    @SerializedName("dateStr")
    public String dateStr;
    public long timestamp;
    public String pid;
    /**
     * getType ignores this and always returns PATIENT_SPORTS.
     */
    public String type;
    public String sportTypeName;  // 运动类型名
    public String sportType;  // 运动类型id
    /**
     * An int, widened to double when getValue returns it, so 0 steps reads as 0.0.
     */
    public int steps;    // 运动量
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
        return EventType.PATIENT_SPORTS;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public double getValue() {
        return steps;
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
