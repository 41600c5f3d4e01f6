package m.b.a;

import org.greenrobot.eventbus.EventBus;

/** Adapter: {@link EventBus} under its obfuscated name: {@code b()} getDefault, {@code f(event)} post. */
public final class c_2 {
    private static final c_2 DEFAULT = new c_2(EventBus.getDefault());

    private final EventBus bus;

    private c_2(EventBus bus) {
        this.bus = bus;
    }

    public static c_2 b() {
        return DEFAULT;
    }

    public void f(Object event) {
        bus.post(event);
    }
}
