/*
 * Builds a BG record entry from a raw integer value and either updates the edited record or
 * inserts a new one through the no-calibration BG DAO of the Room database. The database, the
 * patient id preference and the edited row's database id all come through the owning listener's
 * info dialog. The latest sensor reading for the transmitter at the given start time supplies the
 * nearest BG value and the session id, and both are 0 when no reading is found.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.models.JournalEvent;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.PatientNoCalibrationBg;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import app.alarm.db.BgReadingDao2;
import app.alarm.db.NoCalibrationBgDaoImpl;
import app.ble.cgm.requests.AppPreferences;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public final class BgRecordSaveTask implements Callable {

    public final InfoDialog.SportsItemClickListener owner;
    public final int valueInt;
    public final String date;
    public final long timestamp;
    public final String transmitterId;
    public final long startTimeSeconds;
    public final JournalEvent existingRecord;

    public BgRecordSaveTask(InfoDialog.SportsItemClickListener owner, int valueInt, String date, long timestamp, String transmitterId, long startTimeSeconds, JournalEvent existingRecord) {
        this.owner = owner;
        this.valueInt = valueInt;
        this.date = date;
        this.timestamp = timestamp;
        this.transmitterId = transmitterId;
        this.startTimeSeconds = startTimeSeconds;
        this.existingRecord = existingRecord;
    }

    @Override
    public final Object call() {
        PatientNoCalibrationBg patientMedicationEvent = new PatientNoCalibrationBg();
        patientMedicationEvent.noCalibrationBgName = "bgrecord";
        // The cast to double happens before the division, so the fraction survives: 550 gives 5.5,
        // where integer division would give 5.
        patientMedicationEvent.amount = (double) valueInt / 100;
        patientMedicationEvent.date = this.date;
        patientMedicationEvent.timestamp = this.timestamp;
        // The start time arrives in seconds and the DAO query takes milliseconds, so 90 s becomes
        // 90,000 ms; the same conversion sets startTime below.
        BgReading query = ((BgReadingDao2) InfinovoDb.getInstance(this.owner.infoDialog.getContext()).bgReadingDao()).getLatestReading(this.transmitterId, TimeUnit.SECONDS.toMillis(this.startTimeSeconds));
        patientMedicationEvent.nearestBgValue = query == null ? 0.0 : (double) query.value;
        // A fresh random UUID is generated on every call, edits included.
        patientMedicationEvent.id = UUID.randomUUID().toString();
        // The patient id falls back to an empty string when the preference is unset.
        patientMedicationEvent.pid = AppPreferences.getPreferences(this.owner.infoDialog.getContext()).getString("patient_uuid_key", "");
        patientMedicationEvent.type = "BGRECORDS";
        patientMedicationEvent.sessionId = query == null ? 0 : query.sessionId;
        patientMedicationEvent.transmitterId = this.transmitterId;
        patientMedicationEvent.startTime = TimeUnit.SECONDS.toMillis(this.startTimeSeconds);
        // An edit requires existingRecord to be a PatientNoCalibrationBg, because it is cast to
        // that type. A record that was already synced is marked unsynced with flag 1, while an
        // unsynced one keeps its previous flag.
        if (this.existingRecord != null) {
            patientMedicationEvent.dbId = this.owner.infoDialog.eventDbId;
            patientMedicationEvent.addOrEditOrDelFlag = ((PatientNoCalibrationBg) this.existingRecord).addOrEditOrDelFlag;
            if (((PatientNoCalibrationBg) this.existingRecord).synced) {
                patientMedicationEvent.synced = false;
                patientMedicationEvent.addOrEditOrDelFlag = 1;
            }
            ((NoCalibrationBgDaoImpl) InfinovoDb.getInstance(this.owner.infoDialog.getContext()).noCalibrationBgDao()).update(patientMedicationEvent);
        } else {
            NoCalibrationBgDaoImpl dao = (NoCalibrationBgDaoImpl) InfinovoDb.getInstance(this.owner.infoDialog.getContext()).noCalibrationBgDao();
            // insert the new record inside a database transaction
            dao.database.assertNotSuspendingTransaction();
            dao.database.beginTransaction();
            try {
                dao.insertionAdapter.f(patientMedicationEvent);
                dao.database.setTransactionSuccessful();
            } finally {
                // endTransaction runs in finally, so the transaction is closed even when the
                // insert throws. In that case setTransactionSuccessful is skipped and the insert
                // is rolled back.
                dao.database.endTransaction();
            }
        }
        // Returns a new Object rather than null; the result carries no data.
        return new Object();
    }
}
