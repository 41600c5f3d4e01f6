package app.ble.cgm.requests;

/** The preferences helper under the name SessionReadingsMapper uses. */
public class PrefsUtil extends AppPreferences {}
