package app.ble.cgm.requests;

/** EventBus event CGMService posts when Bluetooth is switched back on, so the pairing screen reconnects. */
public class ReadingsHelper {
}
