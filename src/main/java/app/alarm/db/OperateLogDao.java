package app.alarm.db;

import java.util.List;

import melsatro.co.uk.infinivocgm.models.auth.AlarmOpterateLogModel;

/**
 * Declares no methods; AlarmOperateLogDaoImpl adds every operation itself.
 */
public interface OperateLogDao {
    // sync: members its callers use (the worker's upload, re-upload after login)
    List<AlarmOpterateLogModel> getUnsynced();

    void markAllUnsynced();
}
