package melsatro.co.uk.infinivocgm.models.auth;

/** The kind of a journal entry, as {@code JournalEvent.getType()} reports it. */
public enum EventType {
    BG_READING,
    PATIENT_ALARM,
    PATIENT_CARBS,
    PATIENT_INSULIN,
    PATIENT_MEDICATION,
    PATIENT_NO_CALIBRATION_BG,
    PATIENT_SPORTS
}
