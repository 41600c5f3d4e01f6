/*
 * Turns one unsynced insulin event into a post of that event for the current patient.
 * InsulinEventResultPair reduces the response to an event and Integer pair, which
 * InsulinSyncResultHandler then receives.
 */
package app.sync;

import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;

import android.content.Context;

public final class InsulinSyncChain implements h.a.r.j_2<PatientInsulinEvent, h.a.g_2<androidx.core.util.Pair<PatientInsulinEvent, Integer>>> {
	public final NetworkRepository repository;
	public final Context context;
	public final String token;

	public InsulinSyncChain(NetworkRepository repository, Context context, String token) {
		this.repository = repository;
		this.context = context;
		this.token = token;
	}

	@Override
	public h.a.g_2<androidx.core.util.Pair<PatientInsulinEvent, Integer>> apply(PatientInsulinEvent insulinEvent) throws Exception {
		// The token is fixed when the object is built, but the patient uuid is read from
		// preferences on every call; if none is stored, an empty string goes into the path.
		String patientUuid = context.getSharedPreferences("infinovo_sp", Context.MODE_PRIVATE)
				.getString("patient_uuid_key", "");
		return repository.api.postInsulinEvent(token, patientUuid, insulinEvent).m(new InsulinEventResultPair(insulinEvent));
	}
}
