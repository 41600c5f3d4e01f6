/*
 * Builds a medication entry from the dialog's input and either updates the edited event or inserts
 * a new one through the medication event DAO of the Room database. The amount text, the medication
 * name field, the type index and the times come from the constructor. The database, the patient id
 * and the edited row's database id come from the owning listener's info dialog. The latest sensor
 * reading for the transmitter at the start time supplies the nearest BG value, which is 0.0 when
 * none is found. The type index is stored both as text and as a localized type name.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.models.JournalEvent;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.PatientMedicationEvent;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.content.Context;
import android.widget.EditText;

import app.alarm.db.BgReadingDao2;
import app.alarm.db.PatientMedicationDao;
import app.ble.cgm.requests.AppPreferences;

import com.infinovo.china.android.R;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public final class MedicationSaveTask implements Callable {

    public final InfoDialog.SportsItemClickListener owner;
    public final String amountText;
    public final EditText medicationField;
    public final String date;
    public final long timestamp;
    public final String transmitterId;
    public final long dbId;
    public final int medicationTypeIndex;
    public final Context context;
    public final JournalEvent existingEvent;

    public MedicationSaveTask(InfoDialog.SportsItemClickListener owner, String amountText, EditText medicationField, String date, long timestamp, String transmitterId, long dbId, int medicationTypeIndex, Context context, JournalEvent existingEvent) {
        this.owner = owner;
        this.amountText = amountText;
        this.medicationField = medicationField;
        this.date = date;
        this.timestamp = timestamp;
        this.transmitterId = transmitterId;
        this.dbId = dbId;
        this.medicationTypeIndex = medicationTypeIndex;
        this.context = context;
        this.existingEvent = existingEvent;
    }

    @Override
    public final Object call() {
        // The amount is parsed first, before anything is built or written, so text that
        // Double.parseDouble rejects throws NumberFormatException and nothing is saved. For
        // example, "2.5" gives 2.5.
        double value = Double.parseDouble(this.amountText);

        PatientMedicationEvent patientMedicationEvent = new PatientMedicationEvent();
        // The name is read from the EditText when the task runs, not when the task was created, so
        // edits made to the field before call() are included.
        patientMedicationEvent.medicationName = this.medicationField.getText().toString();
        patientMedicationEvent.amount = value;
        patientMedicationEvent.date = this.date;
        patientMedicationEvent.timestamp = this.timestamp;
        // dbId is taken as seconds, here and at startTime below, so 120 becomes 120,000 ms for the
        // reading query.
        BgReading query = ((BgReadingDao2) InfinovoDb.getInstance(this.owner.infoDialog.getContext()).bgReadingDao()).getLatestReading(this.transmitterId, TimeUnit.SECONDS.toMillis(this.dbId));
        patientMedicationEvent.nearestBgValue = query == null ? 0.0 : (double) query.value;
        patientMedicationEvent.id = UUID.randomUUID().toString();
        patientMedicationEvent.pid = AppPreferences.getPreferences(this.owner.infoDialog.getContext()).getString("patient_uuid_key", "");
        patientMedicationEvent.type = "MEDICATION";
        // The index is stored as its decimal text, so index 2 becomes "2".
        patientMedicationEvent.medicationType = this.medicationTypeIndex + "";
        // Indexes 0 to 3 pick the matching medic_item string resource. Any other index gets an
        // empty type name, while medicationType still holds the number.
        switch (this.medicationTypeIndex) {
            case 0:
                patientMedicationEvent.medicationTypeName = this.context.getResources().getString(R.string.medic_item_one);
                break;
            case 1:
                patientMedicationEvent.medicationTypeName = this.context.getResources().getString(R.string.medic_item_two);
                break;
            case 2:
                patientMedicationEvent.medicationTypeName = this.context.getResources().getString(R.string.medic_item_three);
                break;
            case 3:
                patientMedicationEvent.medicationTypeName = this.context.getResources().getString(R.string.medic_item_four);
                break;
            default:
                patientMedicationEvent.medicationTypeName = "";
                break;
        }
        patientMedicationEvent.transmitterId = this.transmitterId;
        patientMedicationEvent.startTime = TimeUnit.SECONDS.toMillis(this.dbId);
        // An edit reuses the dialog's eventDbId and requires existingEvent to be a
        // PatientMedicationEvent. A previously synced event is marked unsynced with flag 1, while
        // an unsynced one keeps its flag.
        if (existingEvent != null) {
            patientMedicationEvent.dbId = this.owner.infoDialog.eventDbId;
            patientMedicationEvent.addOrEditOrDelFlag = ((PatientMedicationEvent) this.existingEvent).addOrEditOrDelFlag;
            if (((PatientMedicationEvent) existingEvent).synced) {
                patientMedicationEvent.synced = false;
                patientMedicationEvent.addOrEditOrDelFlag = 1;
            }
            ((PatientMedicationDao) InfinovoDb.getInstance(this.owner.infoDialog.getContext()).medicationEventDao()).update(patientMedicationEvent);
        } else {
            PatientMedicationDao dao = (PatientMedicationDao) InfinovoDb.getInstance(this.owner.infoDialog.getContext()).medicationEventDao();
            // insert the new event inside a database transaction
            dao.database.assertNotSuspendingTransaction();
            dao.database.beginTransaction();
            try {
                dao.insertionAdapter.f(patientMedicationEvent);
                dao.database.setTransactionSuccessful();
            } finally {
                // Closing in finally ends the transaction even when the insert throws. Without
                // setTransactionSuccessful, the insert is rolled back.
                dao.database.endTransaction();
            }
        }
        return new Object();
    }
}
