/*
 * Predicate that keeps only insulin events whose synced flag is false; NetworkRepository applies
 * it after flattening the query results.
 */
package app.sync;

import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;

public final class UnsyncedInsulinFilter implements io.reactivex.functions.Predicate<PatientInsulinEvent> {

	public static final UnsyncedInsulinFilter INSTANCE = new UnsyncedInsulinFilter();

	@Override
	public boolean test(PatientInsulinEvent event) throws Exception {
		return !event.synced;
	}
}
