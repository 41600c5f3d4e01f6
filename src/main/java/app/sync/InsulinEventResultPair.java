package app.sync;

import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;

import n.z;

public final class InsulinEventResultPair implements h.a.r.j_2<z<Void>, e.h.j.b<PatientInsulinEvent, Integer>> {

	public final PatientInsulinEvent insulinEvent;

	public InsulinEventResultPair(PatientInsulinEvent insulinEvent) {
		this.insulinEvent = insulinEvent;
	}

	@Override
	public e.h.j.b<PatientInsulinEvent, Integer> apply(z<Void> response) throws Exception {
		return new e.h.j.b<PatientInsulinEvent, Integer>(insulinEvent, response.a_4.y);
	}
}
