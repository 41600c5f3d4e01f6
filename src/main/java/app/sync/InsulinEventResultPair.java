/*
 * Pairs the insulin event that was just posted with an Integer taken from the response, so
 * InsulinSyncResultHandler can mark or log that exact event.
 */
package app.sync;

import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;

import n.z;

public final class InsulinEventResultPair implements h.a.r.j_2<z<Void>, androidx.core.util.Pair<PatientInsulinEvent, Integer>> {

	public final PatientInsulinEvent insulinEvent;

	/**
	 * One instance is made per posted event, so the event is captured before the request is sent.
	 */
	public InsulinEventResultPair(PatientInsulinEvent insulinEvent) {
		this.insulinEvent = insulinEvent;
	}

	@Override
	public androidx.core.util.Pair<PatientInsulinEvent, Integer> apply(z<Void> response) throws Exception {
		return new androidx.core.util.Pair<PatientInsulinEvent, Integer>(insulinEvent, response.a_4.y);
	}
}
