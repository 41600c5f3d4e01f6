package app.ble.cgm.requests;

/** The preferences helper under the name most BLE callers use. */
public class PrefUtils extends AppPreferences {}
