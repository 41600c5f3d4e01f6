/*
 * Removes one insulin event shown in the log book. It runs as a Callable and returns a new empty
 * Object, so callers learn only that it finished. The event must be a PatientInsulinEvent, or the
 * cast throws ClassCastException. Both branches reach the DAO through InfinovoDb.getInstance with
 * the fragment's context.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.LogBookFragment;
import melsatro.co.uk.infinivocgm.models.JournalEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import app.alarm.db.PatientInsulinEventDao;
import app.alarm.db.PatientInsulinEventDaoImpl;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class DeleteInsulinEventTask implements Callable {
    public final LogBookFragment fragment;
    public final JournalEvent event;

    @Override
    public final Object call() {
        LogBookFragment logBookFragment = this.fragment;
        JournalEvent event = this.event;
        // A null fragment fails here with NullPointerException before any database work.
        Objects.requireNonNull(logBookFragment);
        PatientInsulinEvent insulinEvent = (PatientInsulinEvent) event;
        // synced events are only flagged for deletion (flag 2); unsynced ones are removed at once
        if (insulinEvent.synced) {
            // The row is written back as unsynced with flag 2. The day query in
            // InsulinEventsByDay skips rows with flag 2.
            insulinEvent.synced = false;
            insulinEvent.addOrEditOrDelFlag = 2;
            ((PatientInsulinEventDaoImpl) InfinovoDb.getInstance(logBookFragment.getContext()).patientInsulinEventDao()).updateEvent(insulinEvent);
        } else {
            PatientInsulinEventDao eventDao = InfinovoDb.getInstance(logBookFragment.getContext()).patientInsulinEventDao();
            int dbId = insulinEvent.dbId;
            PatientInsulinEventDaoImpl insulinEventDao = (PatientInsulinEventDaoImpl) eventDao;
            insulinEventDao.database.assertNotSuspendingTransaction();
            e.x.a.f.f_2 delStatement = insulinEventDao.deleteByIdStatement.a();
            // The event's dbId fills the single placeholder of the delete-by-id statement.
            delStatement.c.bindLong(1, dbId);
            // If the statement throws, setTransactionSuccessful is skipped and endTransaction in
            // the finally block ends the transaction without committing.
            insulinEventDao.database.beginTransaction();
            try {
                delStatement.a();
                insulinEventDao.database.setTransactionSuccessful();
            } finally {
                insulinEventDao.database.endTransaction();
                e.v.n_2 mDeleteByIdStatement = insulinEventDao.deleteByIdStatement;
                // The statement is handed back to deleteByIdStatement after the transaction ends,
                // whether or not the delete succeeded.
                mDeleteByIdStatement.c(delStatement);
            }
        }
        return new Object();
    }

    public DeleteInsulinEventTask(LogBookFragment fragment, JournalEvent event) {
        this.fragment = fragment;
        this.event = event;
    }
}
