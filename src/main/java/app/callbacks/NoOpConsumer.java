/*
 * Shared single instance of a consumer whose accept ignores each value given.
 */
package app.callbacks;

public final class NoOpConsumer implements h.a.r.e_2 {
    public static final NoOpConsumer instance = new NoOpConsumer();

    @Override
    public final void accept(Object it) {
        int no_state = HomeFragment.NO_STATE;
    }
}
