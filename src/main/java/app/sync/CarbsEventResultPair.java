package app.sync;

import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;

import n.z;

public final class CarbsEventResultPair implements h.a.r.j_2<z<Void>, e.h.j.b<PatientCarbsEvent, Integer>> {

	public final PatientCarbsEvent carbsEvent;

	public CarbsEventResultPair(PatientCarbsEvent carbsEvent) {
		this.carbsEvent = carbsEvent;
	}

	@Override
	public e.h.j.b<PatientCarbsEvent, Integer> apply(z<Void> response) throws Exception {
		return new e.h.j.b<PatientCarbsEvent, Integer>(carbsEvent, response.a_4.y);
	}
}
