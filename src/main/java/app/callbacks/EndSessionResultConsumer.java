package app.callbacks;

/**
 * Receives the result of EndSessionTask. The fragment is already finishing (the activity restarts
 * with the add-device screen), so there is nothing left to show.
 */
public final class EndSessionResultConsumer implements h.a.r.e_2<Object> {
    public final HomeFragment fragment;

    public EndSessionResultConsumer(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object result) {
    }
}
