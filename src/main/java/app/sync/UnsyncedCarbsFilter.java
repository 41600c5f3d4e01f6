/*
 * Predicate that keeps only carbs events whose synced flag is false; NetworkRepository applies it
 * after flattening the query results.
 */
package app.sync;

import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;

public final class UnsyncedCarbsFilter implements io.reactivex.functions.Predicate<PatientCarbsEvent> {

	public static final UnsyncedCarbsFilter INSTANCE = new UnsyncedCarbsFilter();

	@Override
	public boolean test(PatientCarbsEvent event) throws Exception {
		return !event.synced;
	}
}
