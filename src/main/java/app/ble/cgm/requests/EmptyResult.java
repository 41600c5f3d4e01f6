package app.ble.cgm.requests;

/** The value a step of the session chain emits when it has nothing to hand on. */
public final class EmptyResult {
    public static final EmptyResult instance = new EmptyResult();

    private EmptyResult() {
    }
}
