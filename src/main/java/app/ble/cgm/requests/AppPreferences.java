package app.ble.cgm.requests;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;
import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;

/**
 * The app's preferences ("infinovo_sp"): typed values by key, the paired transmitter and its
 * session, the signed-in user and the patient's settings, and the conversion and rounding of
 * glucose values (stored in mmol/L; 1 mmol/L = 18 mg/dL).
 */
public class AppPreferences {
    public static final String PREFS_NAME = "infinovo_sp";
    public static final String KEY_TRANSMITTER_ID = "transmitter_id_key";
    public static final String KEY_TRANSMITTER_MAC = "transmitter_mac_key";
    public static final String KEY_SENSOR_ID = "sensor_id__key";
    public static final String KEY_SESSION_START = "session_start_time";
    public static final String KEY_PATIENT_UUID = "patient_uuid_key";
    public static final String KEY_LOGIN_RESPONSE = "login_response";
    public static final String KEY_PATIENT_SETTINGS = "patient_settings_key";
    public static final double MGDL_PER_MMOL = 18.0;
    /** A sensor lasts 14 days, plus the 7 minutes before its first reading. */
    public static final long SESSION_SECONDS = TimeUnit.DAYS.toSeconds(14) + TimeUnit.MINUTES.toSeconds(7);

    private static final Gson GSON = new Gson();

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs(Context context) {
        return getPreferences(context);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static String getValue(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void saveValue(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static long getLongPref(Context context, String key, long defValue) {
        return getLong(context, key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }

    /** Forgets everything stored, as on signing out. */
    public static void clearAll(Context context) {
        getPreferences(context).edit().clear().apply();
    }

    public static String getTransmitterId(Context context) {
        return getString(context, KEY_TRANSMITTER_ID, null);
    }

    public static String getMacAddress(Context context) {
        return getString(context, KEY_TRANSMITTER_MAC, null);
    }

    public static String getSensorId(Context context) {
        return getString(context, KEY_SENSOR_ID, null);
    }

    public static String getPatientUuid(Context context) {
        return getString(context, KEY_PATIENT_UUID, null);
    }

    /** Start of the current sensor session (the key every session query is made with). */
    public static long getSessionStartTime(Context context) {
        return getLong(context, KEY_SESSION_START, 0L);
    }

    /** The session start in milliseconds, as readings, events and alarms store their startTime. */
    public static long getSessionStartMillis(Context context) {
        return java.util.concurrent.TimeUnit.SECONDS.toMillis(getSessionStartTime(context));
    }

    public static long getStartTime(Context context) {
        return getSessionStartMillis(context);
    }

    public static long getSensorStartTime(Context context) {
        return getSessionStartTime(context);
    }

    public static long getSessionTime(Context context) {
        return getSessionStartTime(context);
    }

    public static long getCalibrationStartTime(Context context) {
        return getSessionStartTime(context);
    }

    public static void saveLoginResponse(Context context, LoginRequestResponse response) {
        putString(context, KEY_LOGIN_RESPONSE, GSON.toJson(response));
        if (response != null && response.patientSettings != null) {
            savePatientSettings(context, response.patientSettings);
        }
    }

    public static LoginRequestResponse getLoginResponse(Context context) {
        String json = getString(context, KEY_LOGIN_RESPONSE, null);
        return json == null ? null : GSON.fromJson(json, LoginRequestResponse.class);
    }

    public static LoginRequestResponse getUser(Context context) {
        return getLoginResponse(context);
    }

    public static LoginRequestResponse getUserProfile(Context context) {
        return getLoginResponse(context);
    }

    public static void savePatientSettings(Context context, PatientSettings settings) {
        putString(context, KEY_PATIENT_SETTINGS, GSON.toJson(settings));
    }

    /** The saved settings; before any are saved, settings with every value unset. */
    public static PatientSettings getPatientSettings(Context context) {
        String json = getString(context, KEY_PATIENT_SETTINGS, null);
        return json == null ? new PatientSettings() : GSON.fromJson(json, PatientSettings.class);
    }

    public static PatientSettings getSettings(Context context) {
        return getPatientSettings(context);
    }

    public static PatientSettings loadPatientSettings(Context context) {
        return getPatientSettings(context);
    }

    /** A value in mmol/L as shown in the chosen unit: callers pass true for mg/dL (unitsOfMeasure 1). */
    public static double convertValue(double mmol, boolean mgdl) {
        return mgdl ? mmol * MGDL_PER_MMOL : mmol;
    }

    public static double convertUnits(double mmol, boolean mgdl) {
        return convertValue(mmol, mgdl);
    }

    /** Rounds to one decimal place, as mmol/L values are shown and compared. */
    public static double roundValue(double value) {
        return Math.round(value * 10.0) / 10.0;
    }

    public static double roundForCompare(double value) {
        return roundValue(value);
    }

    public static double roundMmol(double value) {
        return roundValue(value);
    }

    public static double roundToDecimal(double value) {
        return roundValue(value);
    }

    /** A share (0 to 1) rounded to a tenth of a percent. */
    public static double roundPercent(double value) {
        return Math.round(value * 1000.0) / 1000.0;
    }

    public static double round(double value) {
        return roundValue(value);
    }

    /** mg/dL values are whole numbers. */
    public static int roundMgdl(double value) {
        return (int) Math.round(value);
    }

    public static int roundToInt(float value) {
        return Math.round(value);
    }

    public static int toInt(float value) {
        return Math.round(value);
    }

    public static String formatValue(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(roundValue(value));
    }

    public static boolean hasLocationPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** End of a session, in epoch ms, from its start in epoch seconds. */
    public static long getSessionEndMillis(long startSeconds) {
        return TimeUnit.SECONDS.toMillis(startSeconds + SESSION_SECONDS);
    }

    public static long getSensorEndMillis(long startSeconds) {
        return getSessionEndMillis(startSeconds);
    }

    /** The alarm thresholds and switches: the saved patient settings. */
    public static PatientSettings getAlarmSettings(Context context) {
        return getPatientSettings(context);
    }

    /** Nobody has signed in on this device: there is no account to act on. */
    public static boolean isGuestUser(Context context) {
        return getLoginResponse(context) == null;
    }

    /** Reads the journal dialog's "yyyy/MM/dd HH:mm" date text. */
    public static java.util.Date parseDateTime(String text) {
        try {
            return new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").parse(text);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }


    /** The signed-in patient: the saved login response, null while nobody has signed in. */
    public static LoginRequestResponse getPatient(Context context) {
        return getLoginResponse(context);
    }

    /** Keeps the app's text at its designed size whatever font scale the system sets. */
    public static void updateResources(android.content.res.Resources resources) {
        android.content.res.Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /** A reading the transmitter marked abnormal (sensor current out of range) is not shown. */
    public static boolean isInvalidReading(melsatro.co.uk.infinivocgm.models.auth.BgReading reading) {
        return reading.isAbnormal;
    }

    /** Whether any of the readings is invalid; an absent list has none. */
    public static boolean hasInvalidReadings(java.util.List<melsatro.co.uk.infinivocgm.models.auth.BgReading> readings) {
        if (readings == null) {
            return false;
        }
        for (melsatro.co.uk.infinivocgm.models.auth.BgReading reading : readings) {
            if (isInvalidReading(reading)) {
                return true;
            }
        }
        return false;
    }

    /** The event icon drawn on the chart, given the bounds of its own size. */
    public static android.graphics.drawable.Drawable toIconDrawable(android.graphics.drawable.Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /** Start of the current sensor session in milliseconds (readings and alarms carry it as startTime). */
    public static long getStartTimeMillis(Context context) {
        return java.util.concurrent.TimeUnit.SECONDS.toMillis(getSessionStartTime(context));
    }

    /** The MAC of the transmitter paired last, or null when none is paired. */
    public static String getPairedTransmitter(Context context) {
        String mac = getMacAddress(context);
        return mac == null || mac.isEmpty() ? null : mac;
    }

    /**
     * How steep the change between two readings one interval apart is: 0 up to 1/6 mmol/L (1 mg/dL a minute over
     * 3 minutes), 1 up to 2/6, 2 up to 3/6, else 3.
     */
    public static int trendMagnitude(double value, double previousValue) {
        return (int) Math.max(0, Math.min(3, Math.ceil(Math.abs(value - previousValue) * 6 - 1e-9) - 1));
    }

    /** Name of a record access control point op code (Bluetooth SIG RACP). */
    public static String getOpCodeName(int opCode) {
        switch (opCode) {
            case 1: return "Report stored records";
            case 2: return "Delete stored records";
            case 3: return "Abort operation";
            case 4: return "Report number of stored records";
            case 5: return "Number of stored records response";
            case 6: return "Response code";
            default: return "Reserved for future use";
        }
    }

    /** Name of a record access control point operator (Bluetooth SIG RACP). */
    public static String getOperatorName(int operator) {
        switch (operator) {
            case 0: return "Null";
            case 1: return "All records";
            case 2: return "Less than or equal to";
            case 3: return "Greater than or equal to";
            case 4: return "Within range of";
            case 5: return "First record";
            case 6: return "Last record";
            default: return "Reserved for future use";
        }
    }

    /** The key of the current session row: its start in seconds (cgm_session_table.startTime). */
    public static long getSessionId(Context context) {
        return getSessionStartTime(context);
    }

    /** The start of the current session in milliseconds, as the export selects its readings by. */
    public static long getUserInfo(Context context) {
        return getStartTimeMillis(context);
    }

    /** Applies the app's text settings to an activity's resources (SuggestionActivity.getResources). */
    public static void applyLanguage(android.content.res.Resources resources) {
        updateResources(resources);
    }


    /** Whether the reading is abnormal (sensor current out of range), so no calibration is taken on it. */
    public static boolean checkReading(melsatro.co.uk.infinivocgm.models.auth.BgReading reading) {
        return isInvalidReading(reading);
    }

    /** Whether any of the readings is abnormal. */
    public static boolean checkReadings(java.util.List<melsatro.co.uk.infinivocgm.models.auth.BgReading> readings) {
        return hasInvalidReadings(readings);
    }

    /** Saves the signed-in patient: the login response that getPatient reads back. */
    public static void savePatient(Context context, LoginRequestResponse patient) {
        saveLoginResponse(context, patient);
    }

    /**
     * Least-squares line through the points (x[i], y[i]): {slope, intercept}. A single point gives a flat line
     * through it.
     */
    public static double[] linearRegression(double[] x, double[] y) {
        int n = x.length;
        double sumX = 0, sumY = 0, sumXY = 0, sumXX = 0;
        for (int i = 0; i < n; i++) {
            sumX += x[i];
            sumY += y[i];
            sumXY += x[i] * y[i];
            sumXX += x[i] * x[i];
        }
        double denominator = n * sumXX - sumX * sumX;
        double slope = denominator == 0 ? 0 : (n * sumXY - sumX * sumY) / denominator;
        return new double[]{slope, (sumY - slope * sumX) / n};
    }

    /** A password the account screens accept: 6 to 16 letters or digits (string error_password). */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }

    /** The account screens' names for {@link #updateResources}: the text stays at its designed size. */
    public static void configureResources(android.content.res.Resources resources) {
        updateResources(resources);
    }

    public static void adjustResources(android.content.res.Resources resources) {
        updateResources(resources);
    }
}
