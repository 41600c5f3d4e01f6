/*
 * Pairs the carbs event that was just posted with an Integer taken from the response, so
 * CarbsSyncResultHandler knows which event the outcome belongs to.
 */
package app.sync;

import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;

import n.z;

public final class CarbsEventResultPair implements h.a.r.j_2<z<Void>, androidx.core.util.Pair<PatientCarbsEvent, Integer>> {

	public final PatientCarbsEvent carbsEvent;

	/**
	 * One instance is made per posted event, so the event is captured before the request is sent.
	 */
	public CarbsEventResultPair(PatientCarbsEvent carbsEvent) {
		this.carbsEvent = carbsEvent;
	}

	@Override
	public androidx.core.util.Pair<PatientCarbsEvent, Integer> apply(z<Void> response) throws Exception {
		return new androidx.core.util.Pair<PatientCarbsEvent, Integer>(carbsEvent, response.a_4.y);
	}
}
