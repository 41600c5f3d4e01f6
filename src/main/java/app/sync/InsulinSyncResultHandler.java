/*
 * Consumes event and Integer pairs from the insulin sync. An exact 200 marks the event synced and
 * writes it back through updateEvent on the insulin DAO; any other value leaves the event unsynced
 * and logs its dbId.
 */
package app.sync;

import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.content.Context;
import android.util.Log;

import app.alarm.db.PatientInsulinEventDao;
import app.alarm.db.PatientInsulinEventDaoImpl;

public final class InsulinSyncResultHandler implements h.a.r.e_2<androidx.core.util.Pair<PatientInsulinEvent, Integer>> {

	public final Context context;

	public InsulinSyncResultHandler(Context ctx) {
		context = ctx;
	}

	@Override
	public void accept(androidx.core.util.Pair<PatientInsulinEvent, Integer> insulinEventIntegerPair) {
		// second is an Integer, so the comparison unboxes it, and a null second would throw.
		if (insulinEventIntegerPair.second == 200) {
			// The flag must be set before the update, because the sync query only selects rows
			// with synced = 0.
			insulinEventIntegerPair.first.synced = true;
			PatientInsulinEventDao insulinEventDao = InfinovoDb.getInstance(context).insulinEventDao();
			((PatientInsulinEventDaoImpl) insulinEventDao).updateEvent(insulinEventIntegerPair.first);
		} else {
			Log.w("synclog", "Failed to sync event " + insulinEventIntegerPair.first.dbId);
		}
	}
}
