/*
 * Deletes a carbs entry from the log book. How it deletes depends on whether the entry has already
 * been synced. A synced entry is kept, but is marked with addOrEditOrDelFlag 2 and synced = false,
 * and is then updated. An entry that was never synced is removed by its dbId. The task runs as a
 * Callable and its result is only a fresh non-null Object.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.LogBookFragment;
import melsatro.co.uk.infinivocgm.models.JournalEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;
import app.alarm.db.CarbsEventDao;
import app.alarm.db.CarbsEventDaoImpl;

import androidx.fragment.app.Fragment;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class CarbsEventDeleteTask implements Callable {
    public final LogBookFragment fragment;
    public final JournalEvent event;

    @Override
    public final Object call() {
        Fragment f = this.fragment;
        JournalEvent e = this.event;
        Objects.requireNonNull(f);
        // The event must really be a PatientCarbsEvent; any other JournalEvent type throws
        // ClassCastException here.
        PatientCarbsEvent event = (PatientCarbsEvent) e;
        if (event.synced){  /* already synced: mark it for deletion instead of removing it */
            event.synced = false;
            event.addOrEditOrDelFlag = 2;
            ((CarbsEventDaoImpl) InfinovoDb.getInstance(f.getContext())
                    .carbsEventDao())
                    .update(event);
        }else {
            /* never synced: delete the row by its db id */
            CarbsEventDao dao = InfinovoDb.getInstance(f.getContext()).carbsEventDao();
            int dbId = event.dbId;
            CarbsEventDaoImpl daoImpl = (CarbsEventDaoImpl) dao;
            daoImpl.database.assertNotSuspendingTransaction();
            // The statement taken from deleteByDbIdStatement has the dbId bound as its one
            // parameter and runs inside a transaction. It is passed back to deleteByDbIdStatement
            // in the finally block, so that happens whether or not the delete throws.
            e.x.a.f.f_2 statement = daoImpl.deleteByDbIdStatement.a();
            statement.c.bindLong(1, dbId);
            daoImpl.database.beginTransaction();
            try {
                statement.a();
                // The transaction is marked successful only after the statement has run. If the
                // statement throws, endTransaction rolls the delete back.
                daoImpl.database.setTransactionSuccessful();
            } finally {
                daoImpl.database.endTransaction();
                e.v.n_2 sharedStatement = daoImpl.deleteByDbIdStatement;
                sharedStatement.c(statement);
            }
        }
        return new Object();
    }

    public CarbsEventDeleteTask(LogBookFragment fragment, JournalEvent event) {
        this.fragment = fragment;
        this.event = event;
    }
}
