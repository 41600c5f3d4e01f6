package melsatro.co.uk.infinivocgm.models.auth;

/**
 * The patient's glucose thresholds, unit and alarm switches, as the server keeps them
 * ({@code users/settings/{userId}}) and the app caches them in its preferences. The switches are
 * 0 (off) or 1 (on); the boxed ones may be absent from the server's reply (a patient who never saved
 * settings): the high and low alarm switches then read as on.
 */
public class PatientSettings {
    public int unitsOfMeasure;
    public double urgentLowThreshold;
    public double lowThreshold;
    public double highThreshold;
    public double highThresholdAlarm;
    public int alarmsEnabled;
    public Integer alarmAllSwitchStatus;
    public int threeSwitchStatus;
    public int alarmsSoundEnabled;
    public int alarmsVibrateEnabled;
    public Integer lowalarmAllSwitchStatus = 1;
    public Integer lowalarmsSoundEnabled = 1;
    public Integer lowalarmsVibrateEnabled = 1;
    public Integer highalarmAllSwitchStatus = 1;
    public Integer highalarmsSoundEnabled = 1;
    public Integer highalarmsVibrateEnabled = 1;
}
