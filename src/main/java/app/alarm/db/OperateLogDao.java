/*
 * Declares the two alarm operate log operations that AlarmOperateLogDaoImpl implements.
 */
package app.alarm.db;

import java.util.List;

import melsatro.co.uk.infinivocgm.models.auth.AlarmOpterateLogModel;

public interface OperateLogDao {
    List<AlarmOpterateLogModel> getUnsynced();

    void markAllUnsynced();
}
