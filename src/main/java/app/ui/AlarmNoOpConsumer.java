package app.ui;

import melsatro.co.uk.infinivocgm.AlarmActivity;

/**
 * Holds no state, so the single INSTANCE can serve every subscription that needs it.
 */
public final class AlarmNoOpConsumer implements h.a.r.e_2 {
    final public static AlarmNoOpConsumer INSTANCE = new AlarmNoOpConsumer();

    // Ignores the emitted value; only reads the activity's static field.
    @Override
    public final void accept(Object obj) {
        int unused = AlarmActivity.UNSET_VALUE;
    }
}
