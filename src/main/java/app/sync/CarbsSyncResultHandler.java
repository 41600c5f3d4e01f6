/*
 * Consumes event and Integer pairs from the carbs sync. An exact 200 marks the event synced and
 * writes it back through the carbs DAO; any other value leaves it unsynced and logs its dbId.
 */
package app.sync;

import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.content.Context;
import android.util.Log;

import app.alarm.db.CarbsEventDao;
import app.alarm.db.CarbsEventDaoImpl;

public final class CarbsSyncResultHandler implements h.a.r.e_2<androidx.core.util.Pair<PatientCarbsEvent, Integer>> {

	public final Context context;

	public CarbsSyncResultHandler(Context ctx) {
		context = ctx;
	}

	@Override
	public void accept(androidx.core.util.Pair<PatientCarbsEvent, Integer> carbsEventIntegerPair) {
		// second is an Integer, so the comparison unboxes it, and a null second would throw.
		if (carbsEventIntegerPair.second == 200) {
			// The flag must be set before the update, because the sync query only selects rows
			// with synced = 0.
			carbsEventIntegerPair.first.synced = true;
			CarbsEventDao carbsEventDao = InfinovoDb.getInstance(context).carbsEventDao();
			((CarbsEventDaoImpl) carbsEventDao).update(carbsEventIntegerPair.first);
		} else {
			Log.w("synclog", "Failed to sync event " + carbsEventIntegerPair.first.dbId);
		}
	}
}
