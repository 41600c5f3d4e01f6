package cgm.app.common.core.ble.cgm;

import app.ble.cgm.requests.AppPreferences;

/** The preferences helper under the name the files importing it from here use. */
public class PrefUtils extends AppPreferences {}
