/*
 * Reads and writes the access token and patient id in the private "myPref" SharedPreferences
 * through one shared instance built from the first context given. A single editor is kept and
 * reused by every setter; apply updates memory at once and writes to disk in the background.
 */
package app.export.excel;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    public SharedPreferences preferences;

    public SharedPreferences.Editor editor;

    public static PreferenceStore instance = null;

    public PreferenceStore(Context context) {
        this.preferences = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
        this.editor.apply();
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    public String getAccessToken() {
        // Returns null when no token has been stored.
        String token = this.preferences.getString("ACCESS_TOKEN", null);
        return token;
    }

    public String getPatientId() {
        String patientId = this.preferences.getString("PATIENT_ID", null);
        return patientId;
    }

    /**
     * Storing null removes the key, so the getter returns null again.
     */
    public void setAccessToken(String token) {
        this.editor.putString("ACCESS_TOKEN", token);
        this.editor.apply();
    }

    public void setPatientId(String patientId) {
        this.editor.putString("PATIENT_ID", patientId);
        this.editor.apply();
    }

    /** The access token, under the name the observer screens use. */
    public String getToken() {
        return getAccessToken();
    }

    /** The patient id, under the name the observer screens use. */
    public String getUserId() {
        return getPatientId();
    }
}
