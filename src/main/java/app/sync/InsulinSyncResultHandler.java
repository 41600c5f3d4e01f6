package app.sync;

import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.content.Context;
import android.util.Log;

import app.alarm.db.PatientInsulinEventDao;
import app.alarm.db.PatientInsulinEventDaoImpl;

public final class InsulinSyncResultHandler implements h.a.r.e_2<e.h.j.b<PatientInsulinEvent, Integer>> {

	public final Context context;

	public InsulinSyncResultHandler(Context ctx) {
		context = ctx;
	}

	@Override
	public void accept(e.h.j.b<PatientInsulinEvent, Integer> insulinEventIntegerPair) {
		if (insulinEventIntegerPair.b == 200) {
			insulinEventIntegerPair.a_4.synced = true;
			PatientInsulinEventDao insulinEventDao = InfinovoDb.getInstance(context).insulinEventDao();
			((PatientInsulinEventDaoImpl) insulinEventDao).updateEvent(insulinEventIntegerPair.a_4);
		} else {
			Log.w("synclog", "Failed to sync event " + insulinEventIntegerPair.a_4.dbId);
		}
	}
}
