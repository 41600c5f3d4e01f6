/*
 * Shared consumer whose accept ignores its argument; one INSTANCE serves every caller.
 */
package app.alarm;

import h.a.r.e_2;

public final class NoOpConsumer implements e_2 {

    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    @Override
    public final void accept(Object value) {
    }
}
