package app.sync;

import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;

public final class UnsyncedCarbsFilter implements h.a.r.k_2<PatientCarbsEvent> {

	public static final UnsyncedCarbsFilter INSTANCE = new UnsyncedCarbsFilter();

	@Override
	public boolean a(PatientCarbsEvent event) throws Exception {
		return !event.synced;
	}
}
