package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.PatientNoCalibrationBg;

import android.database.Cursor;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs a bound no_calibration_bg_events query and maps its rows; RxRoom runs it again on every
 * change of the table, so the query is released only when this object is finalized.
 */
public class NoCalibrationBgCallable implements Callable<List<PatientNoCalibrationBg>> {
    public final NoCalibrationBgDaoImpl dao;
    public final e.v.i_2 statement;

    public NoCalibrationBgCallable(NoCalibrationBgDaoImpl dao, e.v.i_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<PatientNoCalibrationBg> call() {
        Cursor cursor = e.v.q.b.b(this.dao.database, this.statement, false);
        try {
            return NoCalibrationBgDaoImpl.read(cursor);
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void finalize() {
        this.statement.p();
    }
}
