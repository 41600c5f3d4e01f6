package app.alarm.db;

/**
 * Declares no methods; AlarmOperateLogDaoImpl adds every operation itself.
 */
public interface OperateLogDao {
}
