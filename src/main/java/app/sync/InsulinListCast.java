/*
 * Unchecked cast that lets flatMapIterable treat the raw list from the insulin query as a list of
 * PatientInsulinEvent.
 */
package app.sync;

import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;

import java.util.List;

public final class InsulinListCast implements h.a.r.j_2<List<PatientInsulinEvent>, List<PatientInsulinEvent>> {
	public static final InsulinListCast INSTANCE = new InsulinListCast();

	@Override
	public List<PatientInsulinEvent> apply(List rawList) {
		// Elements are not checked, so a wrong element type fails only when it is read later.
		return (List<PatientInsulinEvent>) rawList;
	}
}
