package app.alarm.db;

/** The same callable as NoCalibrationBgCallable, under the name the export uses. */
public class NoCalibrationQuery extends NoCalibrationBgCallable {
    public NoCalibrationQuery(NoCalibrationBgDaoImpl dao, e.v.i_2 statement) {
        super(dao, statement);
    }
}
