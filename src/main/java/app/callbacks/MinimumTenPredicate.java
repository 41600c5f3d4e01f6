/*
 * Passes only Long values of at least 10, so 9 is rejected and 10 passes; a null value fails on
 * unboxing. The predicate holds no state, so one shared instance serves all callers.
 */
package app.callbacks;

public final class MinimumTenPredicate implements io.reactivex.functions.Predicate {

    public static final MinimumTenPredicate instance = new MinimumTenPredicate();

    @Override
    public final boolean test(final Object o) {
        final Long transmitterId = (Long) o;
        return (transmitterId >= 10L);
    }
}
