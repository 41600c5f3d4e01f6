package app.ble.cgm.requests;

/** The value the session chain's last step emits: startSensor's subscribers take it as the Int17Parser it declares. */
public final class EmptyResult extends app.device.parsers.Int17Parser {
    public static final EmptyResult instance = new EmptyResult();

    private EmptyResult() {
    }
}
