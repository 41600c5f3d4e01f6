/*
 * Records a medication intake as a journal event of type PATIENT_MEDICATION, reporting amount as
 * its value and timestamp as its time. getName returns medicationName, which makes this the only
 * event class here whose name is not always null. Only dateStr carries a Gson key.
 */
package melsatro.co.uk.infinivocgm.models.auth;

import melsatro.co.uk.infinivocgm.models.JournalEvent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientMedicationEvent extends JournalEvent {

    public String id;
    @Expose
    @SerializedName("dateStr")
    public String dateStr;
    public long timestamp;
    public String pid;
    /**
     * Not read by getType, which always returns PATIENT_MEDICATION.
     */
    public String type;
    public String medicationType;   // 药物类型
    public String medicationTypeName;   // 药物类型名
    public String medicationName;   // 药物名
    public double amount;   // 摄入量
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
        return EventType.PATIENT_MEDICATION;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public double getValue() {
        return amount;
    }

    @Override
    public String getName() {
        // Null when medicationName was never set.
        return medicationName;
    }

    @Override
    public long getSnoozeDuration() {
        return 0;
    }
}
