/*
 * Records a carbohydrate intake as a journal event of type PATIENT_CARBS, reporting carbs as its
 * value and timestamp as its time. It also keeps the local database key, sync flag and session
 * fields. Only dateStr carries a Gson key.
 */
package melsatro.co.uk.infinivocgm.models.auth;

import melsatro.co.uk.infinivocgm.models.JournalEvent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientCarbsEvent extends JournalEvent {

    public String id;
    @Expose
    @SerializedName("dateStr")
    public String dateStr;
    public long timestamp;
    public String pid;
    /**
     * Free text; getType ignores it and always returns PATIENT_CARBS.
     */
    public String type;
    public double carbs;    // 碳水摄入
    public int mealType;    // 餐类型索引
    public String mealTypeName; // 餐类型
    public double nearestBgValue;   // 时序所前最近的血糖值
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
        return EventType.PATIENT_CARBS;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public double getValue() {
        // The carbs amount, not the nearest glucose value, is what this event reports.
        return carbs;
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
