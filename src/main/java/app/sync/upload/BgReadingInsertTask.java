/*
 * Writes a list of glucose readings through the bg reading DAO inside one database transaction;
 * BgReadingSyncCallback creates it after flagging the readings as synced.
 */
package app.sync.upload;

import melsatro.co.uk.infinivocgm.network.dagger.WorkerUpdateRecord;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import app.alarm.db.BgReadingDao;
import app.alarm.db.BgReadingDao2;

import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unused", "unchecked"})
public class BgReadingInsertTask implements Callable<Object> {
    public final WorkerUpdateRecord worker;
    public final List readings;

    @Override
    public Object call() {
        final BgReadingDao p = InfinovoDb.getInstance(worker.context).bgReadingDao();
        // The DAO returned by bgReadingDao() must be a BgReadingDao2, otherwise this cast throws
        // ClassCastException.
        BgReadingDao2 _this = (BgReadingDao2) p;
        _this.database.assertNotSuspendingTransaction();
        _this.database.beginTransaction();
        try {
            _this.updateAdapter.f(readings);
            // Marked successful only after the adapter returns; if it throws, endTransaction in
            // finally rolls the write back.
            _this.database.setTransactionSuccessful();
            return new Object();
        } finally {
            _this.database.endTransaction();
        }
    }

    public BgReadingInsertTask(WorkerUpdateRecord worker, List readings) {

        this.worker = worker;
        this.readings = readings;
    }

}
