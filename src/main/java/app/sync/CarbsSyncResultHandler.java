package app.sync;

import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.content.Context;
import android.util.Log;

import app.alarm.db.CarbsEventDao;
import app.alarm.db.CarbsEventDaoImpl;

public final class CarbsSyncResultHandler implements h.a.r.e_2<e.h.j.b<PatientCarbsEvent, Integer>> {

	public final Context context;

	public CarbsSyncResultHandler(Context ctx) {
		context = ctx;
	}

	@Override
	public void accept(e.h.j.b<PatientCarbsEvent, Integer> carbsEventIntegerPair) {
		if (carbsEventIntegerPair.b == 200) {
			carbsEventIntegerPair.a_4.synced = true;
			CarbsEventDao carbsEventDao = InfinovoDb.getInstance(context).carbsEventDao();
			((CarbsEventDaoImpl) carbsEventDao).update(carbsEventIntegerPair.a_4);
		} else {
			Log.w("synclog", "Failed to sync event " + carbsEventIntegerPair.a_4.dbId);
		}
	}
}
