package app.sync;

import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;

public final class UnsyncedInsulinFilter implements h.a.r.k_2<PatientInsulinEvent> {

	public static final UnsyncedInsulinFilter INSTANCE = new UnsyncedInsulinFilter();

	@Override
	public boolean a(PatientInsulinEvent event) throws Exception {
		return !event.synced;
	}
}
