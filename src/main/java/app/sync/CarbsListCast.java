/*
 * Unchecked cast that lets flatMapIterable treat the raw list from the carbs query as a list of
 * PatientCarbsEvent.
 */
package app.sync;

import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;

import java.util.List;

public final class CarbsListCast implements h.a.r.j_2<List<PatientCarbsEvent>, List<PatientCarbsEvent>> {
	public static final CarbsListCast INSTANCE = new CarbsListCast();

	@Override
	public List<PatientCarbsEvent> apply(List rawList) {
		// Elements are not checked, so a wrong element type fails only when it is read later.
		return (List<PatientCarbsEvent>) rawList;
	}
}
