/*
 * Deletes a no-calibration blood-glucose entry from the log book. A synced entry is set to synced
 * = false with addOrEditOrDelFlag 2 and then updated. NoCalibrationBgLoader's query leaves out
 * those rows, so the entry disappears from the day view while the row stays in the table. An entry
 * that was never synced is deleted by dbId in its own transaction. The result is only a fresh
 * non-null Object.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.LogBookFragment;
import melsatro.co.uk.infinivocgm.models.JournalEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientNoCalibrationBg;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;
import app.alarm.db.NoCalibrationBgDaoImpl;
import app.alarm.db.PatientAlarmDao;

import androidx.fragment.app.Fragment;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class NoCalibrationBgRemover implements Callable {
    public final LogBookFragment fragment;
    public final JournalEvent event;

    @Override
    public final Object call() {
        Fragment f = this.fragment;
        JournalEvent e= this.event;
        Objects.requireNonNull(f);
        // The event must really be a PatientNoCalibrationBg; any other JournalEvent type throws
        // ClassCastException here.
        PatientNoCalibrationBg event = (PatientNoCalibrationBg) e;
        if (event.synced){  /* already synced: mark it for deletion instead of removing it */
            event.synced = false;
            event.addOrEditOrDelFlag = 2;
            ((NoCalibrationBgDaoImpl) InfinovoDb.getInstance(f.getContext())
                    .patientAlarmDao())
                    .update(event);
        }else {
            /* never synced: delete the row by its db id */
            PatientAlarmDao dao = InfinovoDb.getInstance(f.getContext()).patientAlarmDao();
            int dbId = event.dbId;
            NoCalibrationBgDaoImpl daoImpl = (NoCalibrationBgDaoImpl) dao;
            daoImpl.database.assertNotSuspendingTransaction();
            // The statement from deleteByDbIdStatement gets the dbId as its one parameter and runs
            // inside a transaction. It is passed back in finally, so that happens even if the
            // delete throws.
            e.x.a.f.f_2 statement = daoImpl.deleteByDbIdStatement.a();
            statement.c.bindLong(1, dbId);
            daoImpl.database.beginTransaction();
            try {
                statement.a();
                // If the statement throws, the transaction is never marked successful, and
                // endTransaction rolls the delete back.
                daoImpl.database.setTransactionSuccessful();
            } finally {
                daoImpl.database.endTransaction();
                e.v.n_2 sharedStatement = daoImpl.deleteByDbIdStatement;
                sharedStatement.c(statement);
            }
        }
        return new Object();
    }

    public NoCalibrationBgRemover(LogBookFragment fragment, JournalEvent event) {
        this.fragment = fragment;
        this.event = event;
    }
}
