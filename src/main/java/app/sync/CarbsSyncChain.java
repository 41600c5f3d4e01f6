/*
 * Turns one unsynced carbs event into a post of that event for the current patient.
 * CarbsEventResultPair reduces the response to an event and Integer pair, which
 * CarbsSyncResultHandler then receives.
 */
package app.sync;

import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;

import android.content.Context;

public final class CarbsSyncChain implements h.a.r.j_2<PatientCarbsEvent, h.a.g_2<androidx.core.util.Pair<PatientCarbsEvent, Integer>>> {
	public final NetworkRepository repository;
	public final Context context;
	public final String token;

	public CarbsSyncChain(NetworkRepository repository, Context context, String token) {
		this.repository = repository;
		this.context = context;
		this.token = token;
	}

	@Override
	public h.a.g_2<androidx.core.util.Pair<PatientCarbsEvent, Integer>> apply(PatientCarbsEvent carbsEvent) throws Exception {
		// The token is fixed when the object is built, but the patient uuid is read from
		// preferences on every call; if none is stored, an empty string goes into the path.
		String patientUuid = context.getSharedPreferences("infinovo_sp", Context.MODE_PRIVATE)
				.getString("patient_uuid_key", "");
		return repository.api.postCarbsEvent(token, patientUuid, carbsEvent).m(new CarbsEventResultPair(carbsEvent));
	}
}
